/*
 * Wraps the tablet_ad_tile layout: a RelativeLayout root holding one FrameLayout, adContainer,
 * which inflate and bind locate so callers can place content into it. bind fails through
 * BindingErrors.fail when that container is missing.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

/** A view binding class for the layout tablet_ad_tile.xml. */
public final class TabletAdTileBinding implements ViewBinding {
  @NonNull public final RelativeLayout rootView;
  @NonNull public final FrameLayout adContainer;

  public TabletAdTileBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletAdTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletAdTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and uses the parent only for layout params. With attachToParent true, the
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.tablet_ad_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletAdTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adContainer;
      // The container must be a descendant of the root, because the root itself is not searched.
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout and throws ClassCastException otherwise.
      return new TabletAdTileBinding((RelativeLayout) rootView, adContainer);
    }
    // With only one lookup, this message always names adContainer when it is reached.
    BindingErrors.fail("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
