/*
 * Binds the hourly_forecast_list_item layout, a RelativeLayout row with four TextViews and two
 * ImageViews, separator and weatherIcon. inflate builds the row and hands it to bind, which looks
 * up the six children in a fixed order. It builds the binding only when all six are found, and
 * otherwise reports the first missing id through BindingErrors.fail.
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

public final class HourlyForecastListItemBinding implements ViewBinding {
  public final RelativeLayout rootView;

  @NonNull
  public final TextView hourText;

  @NonNull
  public final TextView hourlyPop;

  @NonNull
  public final TextView hourlyTemp;

  @NonNull
  public final ImageView separator;

  @NonNull
  public final ImageView weatherIcon;

  @NonNull
  public final TextView wind;

  /**
   * Stores the six views in the same order bind finds them, with the two ImageViews after the
   * three TextViews and before wind.
   */
  public HourlyForecastListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView hourText, @NonNull TextView hourlyPop, @NonNull TextView hourlyTemp,
      @NonNull ImageView separator, @NonNull ImageView weatherIcon, @NonNull TextView wind) {
    this.rootView = rootView;
    this.hourText = hourText;
    this.hourlyPop = hourlyPop;
    this.hourlyTemp = hourlyTemp;
    this.separator = separator;
    this.weatherIcon = weatherIcon;
    this.wind = wind;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HourlyForecastListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HourlyForecastListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater returns the row rather than the parent; the parent
    // still supplies layout params, and addView below needs it non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.hourly_forecast_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HourlyForecastListItemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, so a break carries the missing view's id out of the
    // block; for example, a row lacking only wind reports wind after the other five lookups
    // succeed.
    missingId: {
      id = R.id.hourText;
      TextView hourText = ViewBindings.findChildViewById(rootView, id);
      if (hourText == null) {
        break missingId;
      }

      id = R.id.hourlyPop;
      TextView hourlyPop = ViewBindings.findChildViewById(rootView, id);
      if (hourlyPop == null) {
        break missingId;
      }

      id = R.id.hourlyTemp;
      TextView hourlyTemp = ViewBindings.findChildViewById(rootView, id);
      if (hourlyTemp == null) {
        break missingId;
      }

      // separator is bound as an ImageView, so the layout's view with this id must be an ImageView
      // or a subclass.
      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.weatherIcon;
      ImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      id = R.id.wind;
      TextView wind = ViewBindings.findChildViewById(rootView, id);
      if (wind == null) {
        break missingId;
      }

      // Needs a RelativeLayout root for the cast.
      return new HourlyForecastListItemBinding((RelativeLayout) rootView, hourText, hourlyPop,
          hourlyTemp, separator, weatherIcon, wind);
    }
    // The id from the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
