/*
 * Binds the nav_list layout, whose root is itself the ListView, so bind looks up nothing and fills
 * both rootView and list with the same view.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class NavListBinding implements ViewBinding {
  @NonNull
  public final ListView rootView;

  /**
   * The same object as rootView, exposed under the list's own name.
   */
  @NonNull
  public final ListView list;

  public NavListBinding(@NonNull ListView rootView, @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavListBinding bind(@NonNull View rootView) {
    // A null root is reported as "rootView" through BindingErrors.fail; otherwise the cast
    // requires a ListView and throws ClassCastException for any other type.
    if (rootView == null) {
      BindingErrors.fail("rootView");
      return null;
    }

    ListView rootView_ = (ListView) rootView;
    return new NavListBinding(rootView_, rootView_);
  }
}
