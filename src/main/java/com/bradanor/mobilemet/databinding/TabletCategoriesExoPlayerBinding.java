/*
 * Binds the tablet_categories_exo_player layout: a FrameLayout root holding a media3 PlayerView,
 * an expand CheckBox and a FrameLayout named adsPlayBtn. The inflate methods build the tree and
 * pass it to bind, which resolves the three children in a fixed order. bind returns a binding only
 * when all three are found.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class TabletCategoriesExoPlayerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Declared as a FrameLayout even though the name suggests a button, so the view under
   * R.id.adsPlayBtn must be a FrameLayout or a subclass.
   */
  @NonNull
  public final FrameLayout adsPlayBtn;

  /**
   * A CheckBox, so callers can read its checked state as a toggle.
   */
  @NonNull
  public final CheckBox expandButton;

  /**
   * The media3 PlayerView from androidx.media3.ui; the lookup's cast requires the layout to
   * declare that class.
   */
  @NonNull
  public final PlayerView mPlayerView;

  public TabletCategoriesExoPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adsPlayBtn, @NonNull CheckBox expandButton,
      @NonNull PlayerView mPlayerView) {
    this.rootView = rootView;
    this.adsPlayBtn = adsPlayBtn;
    this.expandButton = expandButton;
    this.mPlayerView = mPlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletCategoriesExoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletCategoriesExoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tablet_categories_exo_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletCategoriesExoPlayerBinding bind(@NonNull View rootView) {
    int id;
    // The order adsPlayBtn, expandButton, mPlayerView decides which id is reported when several
    // are missing; only the first one is named.
    missingId: {
      id = R.id.adsPlayBtn;
      FrameLayout adsPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (adsPlayBtn == null) {
        break missingId;
      }

      id = R.id.expandButton;
      CheckBox expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.mPlayerView;
      PlayerView mPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (mPlayerView == null) {
        break missingId;
      }

      // Reached only after all three lookups return non-null. The root must be a FrameLayout or
      // the cast throws.
      return new TabletCategoriesExoPlayerBinding((FrameLayout) rootView, adsPlayBtn, expandButton,
          mPlayerView);
    }
    // id still holds the lookup that broke out of the block, so its resource name is what gets
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportMissing("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
