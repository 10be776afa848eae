/*
 * Binds the child views of the widget_forecast_current_small layout to typed final fields.
 * Inflating always goes through bind, which runs ten ID lookups in a fixed order, reuses the root
 * as a RelativeLayout and builds the instance through the constructor. This layout has icon views
 * (current_h_icon, current_w_icon) where the midi layout has name labels, plus a widgetError text
 * view that is checked last. A missing child stops binding and is reported through
 * BindingErrors.reportMissingView with its resource name.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

/**
 * Each field is final and set once, so the binding reflects only the tree given to bind.
 */
public final class WidgetForecastCurrentSmallBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView currentCondition;

  @NonNull
  public final TextView currentFeelsLike;

  @NonNull
  public final ImageView currentHIcon;

  @NonNull
  public final ImageView currentIcon;

  @NonNull
  public final TextView currentTemp;

  @NonNull
  public final TextView currentW;

  @NonNull
  public final ImageView currentWIcon;

  /**
   * Same object as rootView, since bind takes the root itself instead of searching for a child.
   */
  @NonNull
  public final RelativeLayout forecastWidgetRootLayout;

  @NonNull
  public final TextView placeName;

  @NonNull
  public final LinearLayout weatherLayout;

  /**
   * Unlike the default small layout, this one must also contain this view, or bind fails on it.
   */
  @NonNull
  public final TextView widgetError;

  public WidgetForecastCurrentSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView currentCondition, @NonNull TextView currentFeelsLike,
      @NonNull ImageView currentHIcon, @NonNull ImageView currentIcon, @NonNull TextView currentTemp,
      @NonNull TextView currentW, @NonNull ImageView currentWIcon,
      @NonNull RelativeLayout forecastWidgetRootLayout, @NonNull TextView placeName,
      @NonNull LinearLayout weatherLayout, @NonNull TextView widgetError) {
    this.rootView = rootView;
    this.currentCondition = currentCondition;
    this.currentFeelsLike = currentFeelsLike;
    this.currentHIcon = currentHIcon;
    this.currentIcon = currentIcon;
    this.currentTemp = currentTemp;
    this.currentW = currentW;
    this.currentWIcon = currentWIcon;
    this.forecastWidgetRootLayout = forecastWidgetRootLayout;
    this.placeName = placeName;
    this.weatherLayout = weatherLayout;
    this.widgetError = widgetError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetForecastCurrentSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetForecastCurrentSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root, not the parent; the addView below does
    // the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_forecast_current_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetForecastCurrentSmallBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // id is set before every search, so a break leaves it holding the ID that failed; if only
      // widgetError is missing, nine lookups succeed and id is R.id.widgetError.
      id = R.id.currentCondition;
      TextView currentCondition = ViewBindings.findChildViewById(rootView, id);
      if (currentCondition == null) {
        break missingId;
      }

      id = R.id.current_feels_like;
      TextView currentFeelsLike = ViewBindings.findChildViewById(rootView, id);
      if (currentFeelsLike == null) {
        break missingId;
      }

      id = R.id.current_h_icon;
      ImageView currentHIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentHIcon == null) {
        break missingId;
      }

      id = R.id.currentIcon;
      ImageView currentIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentIcon == null) {
        break missingId;
      }

      id = R.id.currentTemp;
      TextView currentTemp = ViewBindings.findChildViewById(rootView, id);
      if (currentTemp == null) {
        break missingId;
      }

      id = R.id.current_w;
      TextView currentW = ViewBindings.findChildViewById(rootView, id);
      if (currentW == null) {
        break missingId;
      }

      id = R.id.current_w_icon;
      ImageView currentWIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentWIcon == null) {
        break missingId;
      }

      // Casting instead of looking up throws ClassCastException when the root is not a
      // RelativeLayout.
      RelativeLayout forecastWidgetRootLayout = (RelativeLayout) rootView;

      id = R.id.placeName;
      TextView placeName = ViewBindings.findChildViewById(rootView, id);
      if (placeName == null) {
        break missingId;
      }

      id = R.id.weatherLayout;
      LinearLayout weatherLayout = ViewBindings.findChildViewById(rootView, id);
      if (weatherLayout == null) {
        break missingId;
      }

      id = R.id.widgetError;
      TextView widgetError = ViewBindings.findChildViewById(rootView, id);
      if (widgetError == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned a view.
      return new WidgetForecastCurrentSmallBinding((RelativeLayout) rootView, currentCondition,
          currentFeelsLike, currentHIcon, currentIcon, currentTemp, currentW, currentWIcon,
          forecastWidgetRootLayout, placeName, weatherLayout, widgetError);
    }
    // getResourceName gives the package, type and entry name, which identifies the view better
    // than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportMissingView("Missing required view with ID: ".concat(missingId));
    // Only reached if reportMissingView returns without throwing.
    return null;
  }
}
