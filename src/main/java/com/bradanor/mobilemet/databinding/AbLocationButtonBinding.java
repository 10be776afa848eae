/*
 * Binds the views of the ab_location_button layout, a FrameLayout root holding an ImageView and
 * two TextViews, into one object with typed fields. Both inflate overloads inflate the layout,
 * optionally add it to a parent, and hand the root to bind. bind finds the three children by id in
 * a fixed order and builds the binding, or reports the first missing child's resource name through
 * BindingErrors.fail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class AbLocationButtonBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final TextView locationManagerButton;

  @NonNull
  public final TextView productName;

  /**
   * bind calls this with the root cast to FrameLayout and the three views it found; the
   * constructor only stores them.
   */
  public AbLocationButtonBinding(@NonNull FrameLayout rootView, @NonNull ImageView downArrow,
      @NonNull TextView locationManagerButton, @NonNull TextView productName) {
    this.rootView = rootView;
    this.downArrow = downArrow;
    this.locationManagerButton = locationManagerButton;
    this.productName = productName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbLocationButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbLocationButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that parent only supplies layout parameters; when
    // attachToParent is true the root is added afterwards, which needs a non-null parent or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.ab_location_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbLocationButtonBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.downArrow;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.locationManagerButton;
      TextView locationManagerButton = ViewBindings.findChildViewById(rootView, id);
      if (locationManagerButton == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      return new AbLocationButtonBinding((FrameLayout) rootView, downArrow, locationManagerButton,
          productName);
    }
    // Example: if downArrow is found but locationManagerButton is not, id still holds
    // R.id.locationManagerButton, so the message ends in id/locationManagerButton.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: "+missingId);
    return null;
  }
}
