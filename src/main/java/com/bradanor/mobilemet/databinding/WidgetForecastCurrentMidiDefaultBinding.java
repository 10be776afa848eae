/*
 * Binds the child views of the widget_forecast_current_midi_default layout to typed final fields
 * so callers reach them without repeated lookups. Either inflate overload inflates the layout and
 * hands the root to bind. bind looks up each required child by ID, reuses the root as a
 * RelativeLayout and passes everything to the constructor. When a child is absent, bind turns the
 * failing ID into its resource name and hands a message to BindingErrors.reportMissingView.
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
 * After construction the instance does no lookups of its own, so every field stays tied to the
 * view tree that was passed to bind.
 */
public final class WidgetForecastCurrentMidiDefaultBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView currentCondition;

  @NonNull
  public final TextView currentFeelsLike;

  @NonNull
  public final TextView currentFeelsLikeName;

  @NonNull
  public final TextView currentH;

  @NonNull
  public final TextView currentHName;

  @NonNull
  public final ImageView currentIcon;

  @NonNull
  public final TextView currentTemp;

  @NonNull
  public final TextView currentW;

  @NonNull
  public final TextView currentWName;

  /**
   * bind sets this to the root view itself, so it is the same object as rootView and not a
   * separate child.
   */
  @NonNull
  public final RelativeLayout forecastWidgetRootLayout;

  @NonNull
  public final TextView placeName;

  @NonNull
  public final LinearLayout weatherLayout;

  /**
   * Stores the views as given, with no checks; only bind ensures that each one was actually found
   * in the tree.
   */
  public WidgetForecastCurrentMidiDefaultBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView currentCondition, @NonNull TextView currentFeelsLike,
      @NonNull TextView currentFeelsLikeName, @NonNull TextView currentH,
      @NonNull TextView currentHName, @NonNull ImageView currentIcon, @NonNull TextView currentTemp,
      @NonNull TextView currentW, @NonNull TextView currentWName,
      @NonNull RelativeLayout forecastWidgetRootLayout, @NonNull TextView placeName,
      @NonNull LinearLayout weatherLayout) {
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
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetForecastCurrentMidiDefaultBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetForecastCurrentMidiDefaultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so that it returns the layout's own root rather than the
    // parent, which bind needs to cast to RelativeLayout; attaching is done below instead.
    View root = inflater.inflate(R.layout.widget_forecast_current_midi_default, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetForecastCurrentMidiDefaultBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // Each step assigns id before searching, so after a break id names exactly the view that was
      // missing; for example, if current_h is absent, the three earlier lookups succeed and id
      // holds R.id.current_h.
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

      // No lookup here: the root is cast, which throws ClassCastException if the layout's root is
      // not a RelativeLayout.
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

      // Reached only when all eleven lookups found a view.
      return new WidgetForecastCurrentMidiDefaultBinding((RelativeLayout) rootView, currentCondition,
          currentFeelsLike, currentFeelsLikeName, currentH, currentHName, currentIcon, currentTemp,
          currentW, currentWName, forecastWidgetRootLayout, placeName, weatherLayout);
    }
    // Resolves the numeric ID to its full resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportMissingView("Missing required view with ID: ".concat(missingId));
    // Reached only if reportMissingView returns normally, and the caller then gets null.
    return null;
  }
}
