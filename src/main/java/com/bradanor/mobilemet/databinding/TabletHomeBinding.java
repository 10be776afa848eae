/*
 * Binds the tablet_home layout's views to typed final fields, so callers reach them without
 * repeated lookups. Either inflate overload reads the layout and hands its root to bind. bind
 * resolves each required child id in a fixed order and builds the binding only once every one is
 * found. The root must be a RelativeLayout, and the field main refers to that same root object
 * rather than to a child.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.views.ThumbnailView;
import com.sybemex.forecastsdk.ui.forecast.SeparateCurrentLocationView;

import app.ranges.BindingErrors;

public final class TabletHomeBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. bind sets both this field and main to the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final View blankViewShadow;

  @NonNull
  public final SeparateCurrentLocationView currentLocationViewPagerView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ConstraintLayout livestreamView;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final ThumbnailView playerThumbnailView;

  @NonNull
  public final ScrollView scrollView;

  public TabletHomeBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout adContainer,
      @NonNull View blankViewShadow,
      @NonNull SeparateCurrentLocationView currentLocationViewPagerView,
      @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout livestreamView,
      @NonNull RelativeLayout main, @NonNull ThumbnailView playerThumbnailView,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.blankViewShadow = blankViewShadow;
    this.currentLocationViewPagerView = currentLocationViewPagerView;
    this.linearLayout = linearLayout;
    this.livestreamView = livestreamView;
    this.main = main;
    this.playerThumbnailView = playerThumbnailView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the inflater returns the layout root rather than
    // parent, while parent still supplies that root's LayoutParams. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.tablet_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletHomeBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id still held in id.
    int id;
    // Each lookup sets id before searching, so a failed check breaks out with id naming the first
    // missing view in this order. If both adContainer and scrollView are absent, only adContainer
    // is reported.
    missingId: {
      id = R.id.adContainer;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.blank_view_shadow;
      View blankViewShadow = ViewBindings.findChildViewById(rootView, id);
      if (blankViewShadow == null) {
        break missingId;
      }

      id = R.id.currentLocationViewPagerView;
      SeparateCurrentLocationView currentLocationViewPagerView = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationViewPagerView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.livestreamView;
      ConstraintLayout livestreamView = ViewBindings.findChildViewById(rootView, id);
      if (livestreamView == null) {
        break missingId;
      }

      // main is the root itself, so it needs no id lookup or null check. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.playerThumbnailView;
      ThumbnailView playerThumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (playerThumbnailView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new TabletHomeBinding((RelativeLayout) rootView, adContainer, blankViewShadow,
          currentLocationViewPagerView, linearLayout, livestreamView, main, playerThumbnailView,
          scrollView);
    }
    // getResourceName gives a package:type/entry name, such as one ending in :id/livestreamView,
    // so the message names the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportError("Missing required view with ID: ".concat(missingId));
    // Reached only after a failed lookup, and only if reportError returns.
    return null;
  }
}
