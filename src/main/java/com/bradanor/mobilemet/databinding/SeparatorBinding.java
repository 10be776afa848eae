/*
 * Binds a separator layout whose root is a single ImageView with no children, so the binding holds
 * only that view. The inflate overloads build R.layout.separator and pass it to bind, which checks
 * for null and casts.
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

public final class SeparatorBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  public SeparatorBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the view unattached; it is added to parent below only on request, and a
    // null parent then fails.
    View root = inflater.inflate(R.layout.separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeparatorBinding bind(@NonNull View rootView) {
    // A null root is reported through BindingErrors.fail, and null is returned only if that call
    // returns.
    if (rootView == null) {
      BindingErrors.fail("rootView");
      return null;
    }

    // There are no children to look up. The cast requires the layout's root to be an ImageView, or
    // it throws ClassCastException.
    return new SeparatorBinding((ImageView) rootView);
  }
}
