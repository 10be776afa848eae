/*
 * Wraps the splash_page layout, whose root FrameLayout is the only view it exposes; inflate builds
 * the layout and passes the root to bind, which casts it without any child lookups.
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

/** A view binding class for the layout splash_page.xml. */
public final class SplashPageBinding implements ViewBinding {
  @NonNull public final FrameLayout rootView;

  public SplashPageBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here. Attaching happens through
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.splash_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashPageBinding bind(@NonNull View rootView) {
    // Only a null root is rejected; any other view that is not a FrameLayout throws
    // ClassCastException on the cast.
    if (rootView != null) {
      return new SplashPageBinding((FrameLayout) rootView);
    }
    BindingErrors.fail("rootView");
    return null;
  }
}
