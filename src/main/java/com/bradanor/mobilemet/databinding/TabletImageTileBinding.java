/*
 * Binds the tablet_image_tile layout: a ConstraintLayout root holding an included base tile, a
 * caption TextView and an ImageView. inflate reads the layout and passes its root to bind, which
 * finds each child by id and returns a binding only when all are present. The included base tile
 * is wrapped in its own TabletBaseTileBinding, so its inner views are reached through
 * baseTileLayout.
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

public final class TabletImageTileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Binding of the included subtree with id base_tile_layout, built by TabletBaseTileBinding.bind
   * on that subtree's root view.
   */
  @NonNull
  public final TabletBaseTileBinding baseTileLayout;

  @NonNull
  public final TextView imageTileCaption;

  @NonNull
  public final ImageView imageTileView;

  @NonNull
  public final ConstraintLayout rootLayoutImageTile;

  public TabletImageTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabletBaseTileBinding baseTileLayout, @NonNull TextView imageTileCaption,
      @NonNull ImageView imageTileView, @NonNull ConstraintLayout rootLayoutImageTile) {
    this.rootView = rootView;
    this.baseTileLayout = baseTileLayout;
    this.imageTileCaption = imageTileCaption;
    this.imageTileView = imageTileView;
    this.rootLayoutImageTile = rootLayoutImageTile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletImageTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletImageTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the layout root; parent, if given, only
    // supplies LayoutParams until addView below. An attachToParent of true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.tablet_image_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletImageTileBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id still held in id.
    int id;
    missingId: {
      id = R.id.base_tile_layout;
      View baseTileLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseTileLayout == null) {
        break missingId;
      }
      // The include is found as a plain View first, then its own binding is built from it; this
      // runs before the remaining lookups.
      TabletBaseTileBinding binding_baseTileLayout = TabletBaseTileBinding.bind(baseTileLayout);

      id = R.id.image_tile_caption;
      TextView imageTileCaption = ViewBindings.findChildViewById(rootView, id);
      if (imageTileCaption == null) {
        break missingId;
      }

      id = R.id.image_tile_view;
      ImageView imageTileView = ViewBindings.findChildViewById(rootView, id);
      if (imageTileView == null) {
        break missingId;
      }

      // Same object as the root; this ConstraintLayout cast is what requires the layout root to be
      // that type.
      ConstraintLayout rootLayoutImageTile = (ConstraintLayout) rootView;

      return new TabletImageTileBinding((ConstraintLayout) rootView, binding_baseTileLayout,
          imageTileCaption, imageTileView, rootLayoutImageTile);
    }
    // id still holds whichever lookup failed first, e.g. image_tile_caption when both it and
    // image_tile_view are missing.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
