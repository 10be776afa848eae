/*
 * Binds the tablet_twitter_tile layout: a ConstraintLayout root holding an included base tile, an
 * ImageView, and title and caption TextViews. inflate reads the layout and passes its root to
 * bind, which resolves each id in order and returns a binding only when every view exists. The
 * included tile is wrapped in its own TabletBaseTileBinding, so its inner views are reached
 * through baseTileLayout.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class TabletTwitterTileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TabletBaseTileBinding baseTileLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView txtCaption;

  @NonNull
  public final TextView txtTitle;

  public TabletTwitterTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabletBaseTileBinding baseTileLayout, @NonNull ImageView imageView,
      @NonNull TextView txtCaption, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.baseTileLayout = baseTileLayout;
    this.imageView = imageView;
    this.txtCaption = txtCaption;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletTwitterTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletTwitterTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent. addView then attaches
    // it when asked, so parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.tablet_twitter_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletTwitterTileBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id still held in id.
    int id;
    // The order is base_tile_layout, imageView, txtCaption, txtTitle. id is set before each
    // lookup, so a break leaves it on the first one absent.
    missingId: {
      id = R.id.base_tile_layout;
      View baseTileLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseTileLayout == null) {
        break missingId;
      }
      // Built from the include's root view before the other lookups run.
      TabletBaseTileBinding binding_baseTileLayout = TabletBaseTileBinding.bind(baseTileLayout);

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.txtCaption;
      TextView txtCaption = ViewBindings.findChildViewById(rootView, id);
      if (txtCaption == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new TabletTwitterTileBinding((ConstraintLayout) rootView, binding_baseTileLayout,
          imageView, txtCaption, txtTitle);
    }
    // For a tile lacking only txtTitle, the message ends with that view's package:id/txtTitle
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
