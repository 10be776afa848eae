/*
 * Binds the half_row_layout layout, a LinearLayout root with a left and a right FrameLayout
 * container. inflate builds the layout and calls bind, which looks the two containers up, left
 * before right, and either builds the binding or reports the first missing id through
 * BindingErrors.fail.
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

public final class HalfRowLayoutBinding implements ViewBinding {
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout leftFragmentContainer;

  @NonNull
  public final FrameLayout rightFragmentContainer;

  /**
   * Keeps the two containers apart as separate final fields; bind passes them in the order left,
   * then right.
   */
  public HalfRowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout leftFragmentContainer, @NonNull FrameLayout rightFragmentContainer) {
    this.rootView = rootView;
    this.leftFragmentContainer = leftFragmentContainer;
    this.rightFragmentContainer = rightFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HalfRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HalfRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so the returned root is the row, not the parent;
    // attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.half_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HalfRowLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to that view, so a row missing only its right
    // container reports rightFragmentContainer.
    missingId: {
      id = R.id.leftFragmentContainer;
      FrameLayout leftFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftFragmentContainer == null) {
        break missingId;
      }

      // Reached only once the left container has been found.
      id = R.id.rightFragmentContainer;
      FrameLayout rightFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightFragmentContainer == null) {
        break missingId;
      }

      // Requires a LinearLayout root for the cast.
      return new HalfRowLayoutBinding((LinearLayout) rootView, leftFragmentContainer,
          rightFragmentContainer);
    }
    // The resource name of the id left by the break is appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
