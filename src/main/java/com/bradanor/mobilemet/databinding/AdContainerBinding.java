/*
 * Binds the ad_container layout, whose root is a single FrameLayout with no looked-up children;
 * viewFrame and rootView are both that root.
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

public final class AdContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout viewFrame;

  public AdContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout viewFrame) {
    this.rootView = rootView;
    this.viewFrame = viewFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters during inflation; attaching is done by
    // addView so bind still receives the FrameLayout root.
    View root = inflater.inflate(R.layout.ad_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdContainerBinding bind(@NonNull View rootView) {
    // A null root is reported through BindingErrors.fail with the message rootView instead of
    // reaching the cast below.
    if (rootView == null) {
      BindingErrors.fail("rootView");
      return null;
    }

    // A root that is not a FrameLayout causes ClassCastException here.
    FrameLayout viewFrame = (FrameLayout) rootView;

    return new AdContainerBinding((FrameLayout) rootView, viewFrame);
  }
}
