/*
 * Binds the location_manager_map layout. The LinearLayout root is stored as both rootView and
 * locationManager, and bind finds a locationName TextView and a tray ImageView under it by id.
 * inflate loads the layout and passes it to bind. A missing child is reported by its resource name
 * through BindingErrors rather than returned as a binding.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class LocationManagerMapBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout locationManager;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final ImageView tray;

  public LocationManagerMapBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout locationManager, @NonNull TextView locationName,
      @NonNull ImageView tray) {
    this.rootView = rootView;
    this.locationManager = locationManager;
    this.locationName = locationName;
    this.tray = tray;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationManagerMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationManagerMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout params. The addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.location_manager_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationManagerMapBinding bind(@NonNull View rootView) {
    int id;
    // The root cast runs before any id is set. A non-LinearLayout root throws ClassCastException
    // here, not the missing-view report. Each later lookup stores its id first, so the report
    // names the first child not found.
    missingId: {
      LinearLayout locationManager = (LinearLayout) rootView;

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.tray;
      // Searched only after locationName was found. If only the tray is missing, id equals
      // R.id.tray at the break and the message names it.
      ImageView tray = ViewBindings.findChildViewById(rootView, id);
      if (tray == null) {
        break missingId;
      }

      return new LocationManagerMapBinding((LinearLayout) rootView, locationManager, locationName,
          tray);
    }
    // Reached only through a break. The int id is turned into its resource name for the message.
    BindingErrors.throwNullPointer("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
    // Reached only if the call above returns rather than throws.
    return null;
  }
}
