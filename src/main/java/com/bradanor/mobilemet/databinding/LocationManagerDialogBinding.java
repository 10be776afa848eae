/*
 * Binds the location_manager_dialog layout, whose root is a FrameLayout. The binding keeps only
 * that root, so bind does a null check and a cast with no child lookups.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class LocationManagerDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public LocationManagerDialogBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationManagerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationManagerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. The view joins the parent through the addView
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.location_manager_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationManagerDialogBinding bind(@NonNull View rootView) {
    // A null root is reported before the cast. A non-null root that is not a FrameLayout fails at
    // the cast with ClassCastException.
    if (rootView == null) {
      BindingErrors.throwNullPointer("rootView");
      // Reached only if the BindingErrors call returns.
      return null;
    }

      return new LocationManagerDialogBinding((FrameLayout) rootView);
  }
}
