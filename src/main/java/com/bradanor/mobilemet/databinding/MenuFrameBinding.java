/*
 * Binds the menu_frame layout, whose root FrameLayout is itself the menu frame, so bind looks up
 * no child and stores the same view in both fields.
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

public final class MenuFrameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The same object as rootView; bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final FrameLayout menuFrame;

  public MenuFrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout menuFrame) {
    this.rootView = rootView;
    this.menuFrame = menuFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuFrameBinding bind(@NonNull View rootView) {
    // A null root is reported as "rootView" through BindingErrors.fail; a non-null root that is
    // not a FrameLayout throws ClassCastException at the cast below.
    if (rootView == null) {
      BindingErrors.fail("rootView");
      return null;
    }

    FrameLayout rootView_ = (FrameLayout) rootView;
    return new MenuFrameBinding(rootView_, rootView_);
  }
}
