/*
 * Wraps the tablet_articles_viewpager layout, whose root is a ViewPager2 and its only view;
 * inflate builds it and bind casts the root, with no child lookups.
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

/** A view binding class for the layout tablet_articles_viewpager.xml. */
public final class TabletArticlesViewpagerBinding implements ViewBinding {
  @NonNull public final ViewPager2 rootView;
  /**
   * The same ViewPager2 object as rootView, exposed under a second field name.
   */
  @NonNull public final ViewPager2 articlesViewPager;

  public TabletArticlesViewpagerBinding(@NonNull ViewPager2 rootView,
      @NonNull ViewPager2 articlesViewPager) {
    this.rootView = rootView;
    this.articlesViewPager = articlesViewPager;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletArticlesViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletArticlesViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the ViewPager2 root. The addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tablet_articles_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletArticlesViewpagerBinding bind(@NonNull View rootView) {
    if (rootView != null) {
      // One cast fills both fields; a root of any other type throws ClassCastException.
      ViewPager2 articlesViewPager = (ViewPager2) rootView;
      return new TabletArticlesViewpagerBinding(articlesViewPager, articlesViewPager);
    }
    // Reached only for a null root; null follows only if BindingErrors.fail returns.
    BindingErrors.fail("rootView");
    return null;
  }
}
