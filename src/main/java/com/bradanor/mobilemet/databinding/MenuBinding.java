/*
 * Wraps the root of the menu layout in a binding that exposes only that root view, since bind
 * looks up no children.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class MenuBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public MenuBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuBinding bind(@NonNull View rootView) {
    // This is the only check bind makes: a null root is reported as "rootView" through
    // BindingErrors.fail, and any non-null view is accepted with no type cast.
    if (rootView == null) {
      BindingErrors.fail("rootView");
      return null;
    }

    return new MenuBinding(rootView);
  }
}
