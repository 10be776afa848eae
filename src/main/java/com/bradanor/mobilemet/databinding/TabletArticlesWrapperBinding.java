/*
 * Binds the tablet_articles_wrapper layout, a RelativeLayout root holding an ad container, a
 * Toolbar and a FrameLayout, into one object of typed fields. inflate creates the tree and passes
 * its root to bind. bind checks the required children one at a time and either builds the binding
 * or reports the first id it could not find.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class TabletArticlesWrapperBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final RelativeLayout main;

  /**
   * This is the androidx.appcompat Toolbar, so the layout must declare that class under
   * R.id.toolbar for the lookup's cast to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Filled from R.id.view_frame; the field name is the camel-case form of that id.
   */
  @NonNull
  public final FrameLayout viewFrame;

  public TabletArticlesWrapperBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adContainer, @NonNull RelativeLayout main, @NonNull Toolbar toolbar,
      @NonNull FrameLayout viewFrame) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.main = main;
    this.toolbar = toolbar;
    this.viewFrame = viewFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletArticlesWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletArticlesWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tablet_articles_wrapper, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletArticlesWrapperBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order adContainer, toolbar, view_frame. A break leaves id at the failing
    // lookup, and the shared error path after the block uses that id.
    missingId: {
      id = R.id.adContainer;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // main is taken from the root itself without a search, so it always equals rootView. The
      // cast throws a ClassCastException if the root is not a RelativeLayout.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_frame;
      FrameLayout viewFrame = ViewBindings.findChildViewById(rootView, id);
      if (viewFrame == null) {
        break missingId;
      }

      return new TabletArticlesWrapperBinding((RelativeLayout) rootView, adContainer,
          main, toolbar, viewFrame);
    }
    // Only reached through a break, so id names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportMissing("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
