/*
 * Binds the tablet_categories_viewpager layout, whose root is a ViewPager2 that is also exposed as
 * categoriesViewPager. There are no child lookups, so bind only checks for null and casts the
 * root.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class TabletCategoriesViewpagerBinding implements ViewBinding {
  @NonNull
  public final ViewPager2 rootView;

  /**
   * Always the same object as rootView, because bind assigns the root to it.
   */
  @NonNull
  public final ViewPager2 categoriesViewPager;

  public TabletCategoriesViewpagerBinding(@NonNull ViewPager2 rootView,
      @NonNull ViewPager2 categoriesViewPager) {
    this.rootView = rootView;
    this.categoriesViewPager = categoriesViewPager;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletCategoriesViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletCategoriesViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tablet_categories_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletCategoriesViewpagerBinding bind(@NonNull View rootView) {
    // With a null root there is no id to name, so the report uses the word "rootView" and bind
    // returns null.
    if (rootView == null) {
      BindingErrors.reportMissing("rootView");
      return null;
    }

    // Throws a ClassCastException if the root is not a ViewPager2. Both constructor arguments then
    // refer to that one view.
    ViewPager2 categoriesViewPager = (ViewPager2) rootView;

    return new TabletCategoriesViewpagerBinding((ViewPager2) rootView, categoriesViewPager);
  }
}
