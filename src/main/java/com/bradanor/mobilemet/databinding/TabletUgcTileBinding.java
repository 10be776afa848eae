/*
 * Inflates or binds the tablet_ugc_tile layout and keeps typed references to its views. Both
 * inflate overloads create the view tree and pass its root to bind. bind looks up each required
 * child by id, builds the nested base tile binding through TabletBaseTileBinding.bind, and then
 * constructs this binding. If a required child is not found, it reports the resource name of that
 * id through BindingErrors.fail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class TabletUgcTileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Binding for the included base tile, built by TabletBaseTileBinding.bind on the child found
   * under R.id.base_tile_layout.
   */
  @NonNull
  public final TabletBaseTileBinding baseTileLayout;

  @NonNull
  public final ImageView imageTileView;

  /**
   * Same object as rootView, because bind casts the root view once and uses it for both fields.
   */
  @NonNull
  public final ConstraintLayout rootLayoutUgcTile;

  public TabletUgcTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabletBaseTileBinding baseTileLayout, @NonNull ImageView imageTileView,
      @NonNull ConstraintLayout rootLayoutUgcTile) {
    this.rootView = rootView;
    this.baseTileLayout = baseTileLayout;
    this.imageTileView = imageTileView;
    this.rootLayoutUgcTile = rootLayoutUgcTile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletUgcTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletUgcTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done separately below so that bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.tablet_ugc_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletUgcTileBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a lookup fails and breaks out of this
    // block, id still names the view that was missing.
    missingId: {
      id = R.id.base_tile_layout;
      View baseTileLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseTileLayout == null) {
        break missingId;
      }
      // The nested binding is built before the image view is checked, so a missing image view
      // discards this work.
      TabletBaseTileBinding binding_baseTileLayout = TabletBaseTileBinding.bind(baseTileLayout);

      id = R.id.image_tile_view;
      ImageView imageTileView = ViewBindings.findChildViewById(rootView, id);
      if (imageTileView == null) {
        break missingId;
      }

      // The root itself serves as rootLayoutUgcTile; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      ConstraintLayout rootLayoutUgcTile = (ConstraintLayout) rootView;

      return new TabletUgcTileBinding((ConstraintLayout) rootView, binding_baseTileLayout,
          imageTileView, rootLayoutUgcTile);
    }
    // Control reaches here only through a break, and getResourceName turns the failed id into a
    // readable name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
