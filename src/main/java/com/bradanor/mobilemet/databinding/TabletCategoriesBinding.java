/*
 * Binds the tablet_categories layout, whose RelativeLayout root is also exposed as
 * categoriesContainer. bind performs no child lookups, so its only checks are for null and the
 * cast to RelativeLayout.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class TabletCategoriesBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Always the same object as rootView, because bind assigns the root to it.
   */
  @NonNull
  public final RelativeLayout categoriesContainer;

  public TabletCategoriesBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout categoriesContainer) {
    this.rootView = rootView;
    this.categoriesContainer = categoriesContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tablet_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletCategoriesBinding bind(@NonNull View rootView) {
    // A null root is reported under the name "rootView" and bind returns null, because there is no
    // id to look up here.
    if (rootView == null) {
      BindingErrors.reportMissing("rootView");
      return null;
    }

    // The cast throws a ClassCastException when the root is not a RelativeLayout. Both constructor
    // arguments then refer to this one view.
    RelativeLayout categoriesContainer = (RelativeLayout) rootView;

    return new TabletCategoriesBinding((RelativeLayout) rootView, categoriesContainer);
  }
}
