/*
 * Gives typed access to the layout_viewholder2 layout. Its root is itself the single ImageView, so
 * rootView and ivExample hold the same object and bind needs no child lookup.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class LayoutViewholder2Binding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView ivExample;

  public LayoutViewholder2Binding(@NonNull ImageView rootView, @NonNull ImageView ivExample) {
    this.rootView = rootView;
    this.ivExample = ivExample;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutViewholder2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutViewholder2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is attached by the addView below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_viewholder2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutViewholder2Binding bind(@NonNull View rootView) {
    // A null root is reported through BindingErrors before any cast. The return null after that
    // call is reached only if the call returns.
    if (rootView == null) {
      BindingErrors.throwNullPointer("rootView");
      return null;
    }
    // The root is reused as ivExample. A non-null root that is not an ImageView fails here with
    // ClassCastException.
    ImageView ivExample = (ImageView) rootView;

    return new LayoutViewholder2Binding((ImageView) rootView, ivExample);
  }
}
