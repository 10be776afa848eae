/*
 * Gives typed access to the views of the widget_forecast_current_midi layout through the same flow
 * as the big binding. inflate builds the layout without attaching it, adds it to the parent only
 * on request, and calls bind, which finds each required child by id in a fixed order and passes
 * them to the constructor. Compared with the big binding, it holds fewer readings, has no icon
 * views for them, and adds a widgetError TextView that must also be present. A missing id stops
 * bind at the first absent view and reports its resource name through BindingErrors.fail.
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

public final class WidgetForecastCurrentMidiBinding implements ViewBinding {
  /**
   * Same object as forecastWidgetRootLayout when built by bind; getRoot returns it.
   */
  public final RelativeLayout rootView;

  @NonNull
  public final TextView currentCondition;

  /**
   * current_feels_like, current_h and current_w each come as a value TextView and a name TextView
   * only; unlike the big layout, no icon ImageView is bound for them.
   */
  @NonNull
  public final TextView currentFeelsLike;

  @NonNull
  public final TextView currentFeelsLikeName;

  @NonNull
  public final TextView currentH;

  @NonNull
  public final TextView currentHName;

  /**
   * The only ImageView in this binding.
   */
  @NonNull
  public final ImageView currentIcon;

  @NonNull
  public final TextView currentTemp;

  @NonNull
  public final TextView currentW;

  @NonNull
  public final TextView currentWName;

  @NonNull
  public final RelativeLayout forecastWidgetRootLayout;

  @NonNull
  public final TextView placeName;

  @NonNull
  public final LinearLayout weatherLayout;

  /**
   * TextView under the widgetError id. It is required like the others, so a layout without it
   * fails to bind even when every other view is present.
   */
  @NonNull
  public final TextView widgetError;

  /**
   * Stores the views as given; only bind checks that each was found.
   */
  public WidgetForecastCurrentMidiBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView currentCondition, @NonNull TextView currentFeelsLike,
      @NonNull TextView currentFeelsLikeName, @NonNull TextView currentH,
      @NonNull TextView currentHName, @NonNull ImageView currentIcon, @NonNull TextView currentTemp,
      @NonNull TextView currentW, @NonNull TextView currentWName,
      @NonNull RelativeLayout forecastWidgetRootLayout, @NonNull TextView placeName,
      @NonNull LinearLayout weatherLayout, @NonNull TextView widgetError) {
    this.rootView = rootView;
    this.currentCondition = currentCondition;
    this.currentFeelsLike = currentFeelsLike;
    this.currentFeelsLikeName = currentFeelsLikeName;
    this.currentH = currentH;
    this.currentHName = currentHName;
    this.currentIcon = currentIcon;
    this.currentTemp = currentTemp;
    this.currentW = currentW;
    this.currentWName = currentWName;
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
  public static WidgetForecastCurrentMidiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetForecastCurrentMidiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the big binding, attachToRoot false keeps the layout's own root as the view returned
    // to bind, with any attachment done by the addView below.
    View root = inflater.inflate(R.layout.widget_forecast_current_midi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetForecastCurrentMidiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Because each lookup reassigns id first, a break leaves the failing id here. With both
    // placeName and widgetError absent, the error names placeName because it is looked up earlier.
    missingId: {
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

      id = R.id.current_feels_like_name;
      TextView currentFeelsLikeName = ViewBindings.findChildViewById(rootView, id);
      if (currentFeelsLikeName == null) {
        break missingId;
      }

      id = R.id.current_h;
      TextView currentH = ViewBindings.findChildViewById(rootView, id);
      if (currentH == null) {
        break missingId;
      }

      id = R.id.current_h_name;
      TextView currentHName = ViewBindings.findChildViewById(rootView, id);
      if (currentHName == null) {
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

      id = R.id.current_w_name;
      TextView currentWName = ViewBindings.findChildViewById(rootView, id);
      if (currentWName == null) {
        break missingId;
      }

      // The root is used directly rather than searched for, so a root that is not a RelativeLayout
      // throws ClassCastException here.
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

      // Reached only when all twelve lookups succeeded; rootView and forecastWidgetRootLayout
      // receive the same object.
      return new WidgetForecastCurrentMidiBinding((RelativeLayout) rootView, currentCondition,
          currentFeelsLike, currentFeelsLikeName, currentH, currentHName, currentIcon, currentTemp,
          currentW, currentWName, forecastWidgetRootLayout, placeName, weatherLayout, widgetError);
    }
    // Reached only through a break from the block, with id holding the first view not found.
    BindingErrors.fail("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    return null;
  }
}
