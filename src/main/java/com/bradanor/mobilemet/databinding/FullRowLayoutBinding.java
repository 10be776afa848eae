/*
 * Binds the full_row_layout layout, whose LinearLayout root must hold one FrameLayout with the id
 * fragmentContainer. Because there is only one child to check, bind tests it directly, without the
 * labeled block the other bindings use, and reports its absence through BindingErrors.fail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class FullRowLayoutBinding implements ViewBinding {
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  public FullRowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the row the parent's layout params while still
    // returning the row itself; attaching then needs a non-null parent.
    View root = inflater.inflate(R.layout.full_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullRowLayoutBinding bind(@NonNull View rootView) {
    // With a single required child the id stays fixed, so the message can be built inline where
    // the lookup fails.
    int id = R.id.fragmentContainer;
    FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
    if (fragmentContainer == null) {
      BindingErrors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      return null;
    }

    // The cast needs a LinearLayout root and throws ClassCastException for any other view type.
    return new FullRowLayoutBinding((LinearLayout) rootView, fragmentContainer);
  }
}
