/*
 * Binds the weather_tile_daily layout: a RelativeLayout root holding an icon and three text views
 * for one day's entry. Either inflate path builds the tree and calls bind. bind looks up
 * dailyIcon, dailyPrecipTextView, dailyTempTextView and dailyWeekdayTextView in that order and
 * creates the instance only when all four exist. The first absent view stops the lookups, and its
 * resource name goes to BindingErrors.fail.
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

public final class WeatherTileDailyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView dailyIcon;

  @NonNull
  public final TextView dailyPrecipTextView;

  @NonNull
  public final TextView dailyTempTextView;

  @NonNull
  public final TextView dailyWeekdayTextView;

  /**
   * Stores the four views and the root without checks; only bind makes sure each one came from a
   * successful lookup in the same tree.
   */
  public WeatherTileDailyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView dailyIcon,
      @NonNull TextView dailyPrecipTextView, @NonNull TextView dailyTempTextView,
      @NonNull TextView dailyWeekdayTextView) {
    this.rootView = rootView;
    this.dailyIcon = dailyIcon;
    this.dailyPrecipTextView = dailyPrecipTextView;
    this.dailyTempTextView = dailyTempTextView;
    this.dailyWeekdayTextView = dailyWeekdayTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherTileDailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherTileDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching means the result is the tile's own root, which
    // bind then inspects. The parent, if any, only supplies layout params here, and addView
    // attaches the tile later on request.
    View root = inflater.inflate(R.layout.weather_tile_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherTileDailyBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so after a break it still names the view that was not
    // found. For example, a tile missing only dailyTempTextView reports that ID, even though the
    // icon and precipitation views were already found.
    missingId: {
      id = R.id.dailyIcon;
      ImageView dailyIcon = ViewBindings.findChildViewById(rootView, id);
      if (dailyIcon == null) {
        break missingId;
      }

      id = R.id.dailyPrecipTextView;
      TextView dailyPrecipTextView = ViewBindings.findChildViewById(rootView, id);
      if (dailyPrecipTextView == null) {
        break missingId;
      }

      id = R.id.dailyTempTextView;
      TextView dailyTempTextView = ViewBindings.findChildViewById(rootView, id);
      if (dailyTempTextView == null) {
        break missingId;
      }

      id = R.id.dailyWeekdayTextView;
      TextView dailyWeekdayTextView = ViewBindings.findChildViewById(rootView, id);
      if (dailyWeekdayTextView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type throws
      // ClassCastException here, after all four children were found.
      return new WeatherTileDailyBinding((RelativeLayout) rootView, dailyIcon, dailyPrecipTextView,
          dailyTempTextView, dailyWeekdayTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
