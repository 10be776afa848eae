/*
 * Binds the landing_page layout, whose FrameLayout root must hold an ImageView with the id
 * splashScreenImage. The inflate overloads build the layout and call bind, which checks that
 * single child and reports its absence through BindingErrors.fail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class LandingPageBinding implements ViewBinding {
  public final FrameLayout rootView;

  @NonNull
  public final ImageView splashScreenImage;

  public LandingPageBinding(@NonNull FrameLayout rootView, @NonNull ImageView splashScreenImage) {
    this.rootView = rootView;
    this.splashScreenImage = splashScreenImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives it matching layout params, but the page is only attached
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.landing_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandingPageBinding bind(@NonNull View rootView) {
    // With only one required view, the check and the failure message stay inline without a labeled
    // block.
    int id = R.id.splashScreenImage;
    ImageView splashScreenImage = ViewBindings.findChildViewById(rootView, id);
    if (splashScreenImage == null) {
      BindingErrors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      return null;
    }

    // The root is cast to FrameLayout, so binding any other root type throws ClassCastException.
    return new LandingPageBinding((FrameLayout) rootView, splashScreenImage);
  }
}
