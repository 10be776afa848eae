/*
 * Binds the widget_horizontal_weather_layout tree, exposing its root, one TextView and one
 * ImageView found by id. bind checks tempText first, then weatherIcon, and reports the first
 * missing id through BindingErrors instead of building the object.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class WidgetHorizontalWeatherLayoutBinding implements ViewBinding {
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tempText;

  @NonNull
  public final ImageView weatherIcon;

  /**
   * Parameters come in a different order from the fields, with the icon first and the root second.
   * A direct caller has to follow this order, not the field order.
   */
  public WidgetHorizontalWeatherLayoutBinding(@NonNull ImageView weatherIcon,
      @NonNull RelativeLayout rootView, @NonNull TextView tempText) {
    this.rootView = rootView;
    this.tempText = tempText;
    this.weatherIcon = weatherIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHorizontalWeatherLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHorizontalWeatherLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_horizontal_weather_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHorizontalWeatherLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // tempText is looked up before weatherIcon, so when both are missing the reported id is
      // tempText's.
      id = R.id.tempText;
      TextView tempText = ViewBindings.findChildViewById(rootView, id);
      if (tempText == null) {
        break missingId;
      }

      id = R.id.weatherIcon;
      ImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      // The root is cast only here, after both children were found. A tree whose root is not a
      // RelativeLayout fails at this point with ClassCastException.
      return new WidgetHorizontalWeatherLayoutBinding(weatherIcon, (RelativeLayout) rootView,
          tempText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.missingViewWithGivenId("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
