/*
 * Wraps the tablet_twitter_button layout, whose root is a single ImageView with no child views to
 * find, so the binding holds only that root.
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

public final class TabletTwitterButtonBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  public TabletTwitterButtonBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletTwitterButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletTwitterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the ImageView itself. It is added to parent only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tablet_twitter_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletTwitterButtonBinding bind(@NonNull View rootView) {
    // The only check here is for a null root; a root that is not an ImageView fails the cast
    // below.
    if (rootView == null) {
      BindingErrors.reportError("rootView");
      return null;
    }
    return new TabletTwitterButtonBinding((ImageView) rootView);
  }
}
