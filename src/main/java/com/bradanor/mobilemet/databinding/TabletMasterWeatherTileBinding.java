/*
 * Binds the tablet_master_weather_tile layout, whose ConstraintLayout root holds an alert
 * ImageView, an included base tile, a TextView and a RecyclerView. bind looks up each child by id
 * in turn and stops at the first missing one. Otherwise it builds the binding, with the included
 * tile wrapped in TabletBaseTileBinding. rootLayoutWeatherTile and rootView are the same object.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class TabletMasterWeatherTileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final TabletBaseTileBinding baseTileLayout;

  /**
   * Refers to the root itself, not a child; bind fills it from the cast root.
   */
  @NonNull
  public final ConstraintLayout rootLayoutWeatherTile;

  @NonNull
  public final TextView weatherNolocTextview;

  @NonNull
  public final RecyclerView weatherRecyclerView;

  public TabletMasterWeatherTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView alertIcon, @NonNull TabletBaseTileBinding baseTileLayout,
      @NonNull ConstraintLayout rootLayoutWeatherTile, @NonNull TextView weatherNolocTextview,
      @NonNull RecyclerView weatherRecyclerView) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.baseTileLayout = baseTileLayout;
    this.rootLayoutWeatherTile = rootLayoutWeatherTile;
    this.weatherNolocTextview = weatherNolocTextview;
    this.weatherRecyclerView = weatherRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletMasterWeatherTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletMasterWeatherTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that it returns the layout root, which bind needs. When
    // attachToParent is true, the root is added to parent here instead, and parent must not be
    // null.
    View root = inflater.inflate(R.layout.tablet_master_weather_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletMasterWeatherTileBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id still held in id.
    int id;
    // Lookups run in the order alert_icon, base_tile_layout, weather_noloc_textview,
    // weather_recycler_view. id is set before each one, so leaving the labelled block leaves id
    // naming the first view not found.
    missingId: {
      id = R.id.alert_icon;
      ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.base_tile_layout;
      View baseTileLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseTileLayout == null) {
        break missingId;
      }
      TabletBaseTileBinding binding_baseTileLayout = TabletBaseTileBinding.bind(baseTileLayout);

      // Taken from the root without a lookup, so it sets no id. A root that is not a
      // ConstraintLayout makes this cast throw ClassCastException.
      ConstraintLayout rootLayoutWeatherTile = (ConstraintLayout) rootView;

      id = R.id.weather_noloc_textview;
      TextView weatherNolocTextview = ViewBindings.findChildViewById(rootView, id);
      if (weatherNolocTextview == null) {
        break missingId;
      }

      id = R.id.weather_recycler_view;
      RecyclerView weatherRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (weatherRecyclerView == null) {
        break missingId;
      }

      return new TabletMasterWeatherTileBinding((ConstraintLayout) rootView, alertIcon,
          binding_baseTileLayout, rootLayoutWeatherTile, weatherNolocTextview, weatherRecyclerView);
    }
    // Builds the error text from id's resource name, for example one ending in
    // :id/weather_recycler_view when only the list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
