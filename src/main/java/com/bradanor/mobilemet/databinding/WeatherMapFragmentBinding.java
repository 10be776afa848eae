/*
 * Binds the weather_map_fragment layout, whose RelativeLayout root must contain a WeatherMapView
 * with the map ID. inflate creates the tree and passes it to bind. bind finds the map, casts the
 * root and builds the binding; if the map is absent, it reports the ID's resource name through
 * BindingErrors.fail instead.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;
import com.bradanor.velocityweather.Map.WeatherMapView;

import app.ranges.BindingErrors;

public final class WeatherMapFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final WeatherMapView map;

  public WeatherMapFragmentBinding(@NonNull RelativeLayout rootView, @NonNull WeatherMapView map) {
    this.rootView = rootView;
    this.map = map;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind needs; an attach
    // that was asked for happens afterwards through addView.
    View root = inflater.inflate(R.layout.weather_map_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherMapFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.map;
      WeatherMapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a RelativeLayout. It runs only
      // after the map lookup has succeeded.
      return new WeatherMapFragmentBinding((RelativeLayout) rootView, map);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
