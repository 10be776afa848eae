/*
 * Binds the location_manager layout: a LinearLayout root holding a name TextView and a tray
 * ImageView. inflate loads the layout, and bind finds both children by id and returns a binding in
 * which rootView and locationManager are the same root object. A missing child is reported by
 * resource name through BindingErrors instead of producing a binding.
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

public final class LocationManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout locationManager;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final ImageView tray;

  public LocationManagerBinding(@NonNull LinearLayout rootView,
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
  public static LocationManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params here. The addView below attaches the view when
    // attachToParent is true, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.location_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationManagerBinding bind(@NonNull View rootView) {
    int id;
    // The root is cast first, before id is set. A root that is not a LinearLayout fails with
    // ClassCastException before any lookup. Each lookup then stores its id, so a break leaves id
    // on the first missing child.
    missingId: {
      LinearLayout locationManager = (LinearLayout) rootView;

      id = R.id.locationName;
      // If locationName is absent, the break fires here and tray is never searched, so the message
      // names locationName.
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.tray;
      ImageView tray = ViewBindings.findChildViewById(rootView, id);
      if (tray == null) {
        break missingId;
      }

      return new LocationManagerBinding((LinearLayout) rootView, locationManager, locationName,
          tray);
    }
    // Reached only by a break. getResourceName turns the saved int id into its resource name.
    BindingErrors.throwNullPointer("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
    // Only reached if the BindingErrors call returns.
    return null;
  }
}
