/*
 * Binds the tablet_categories_tile layout, a ConstraintLayout root that includes the base tile
 * sub-layout and a ThumbnailView. bind first finds the included view and hands it to
 * TabletBaseTileBinding.bind, which resolves that sub-layout's own children. It then aliases the
 * root as feedTile and finally looks up the thumbnail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.views.ThumbnailView;

import app.ranges.BindingErrors;

public final class TabletCategoriesTileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding, not a view: its fields reach the image, title and colour views inside the
   * included layout.
   */
  @NonNull
  public final TabletBaseTileBinding baseTileLayout;

  @NonNull
  public final ConstraintLayout feedTile;

  @NonNull
  public final ThumbnailView playerThumbnailView;

  public TabletCategoriesTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabletBaseTileBinding baseTileLayout, @NonNull ConstraintLayout feedTile,
      @NonNull ThumbnailView playerThumbnailView) {
    this.rootView = rootView;
    this.baseTileLayout = baseTileLayout;
    this.feedTile = feedTile;
    this.playerThumbnailView = playerThumbnailView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletCategoriesTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletCategoriesTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tablet_categories_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletCategoriesTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.base_tile_layout;
      // The include is first found as a plain View under R.id.base_tile_layout. Its inner views
      // are resolved separately in the next step.
      View baseTileLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseTileLayout == null) {
        break missingId;
      }
      // The nested bind searches only inside the included view, and it reports its own missing
      // ids, such as tileTitle, with the same message format.
      TabletBaseTileBinding binding_baseTileLayout = TabletBaseTileBinding.bind(baseTileLayout);

      // feedTile is the root itself, so it is identical to rootView.
      ConstraintLayout feedTile = (ConstraintLayout) rootView;

      id = R.id.playerThumbnailView;
      // This lookup searches the whole tile, so it can match a view outside the included base tile
      // as well.
      ThumbnailView playerThumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (playerThumbnailView == null) {
        break missingId;
      }

      return new TabletCategoriesTileBinding((ConstraintLayout) rootView, binding_baseTileLayout,
          feedTile, playerThumbnailView);
    }
    // A failure inside the nested bind does not pass through this path; only base_tile_layout or
    // playerThumbnailView can be named here.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportMissing("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
