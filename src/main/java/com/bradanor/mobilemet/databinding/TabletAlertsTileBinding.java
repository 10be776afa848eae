/*
 * Wraps the tablet_alerts_tile layout, whose ConstraintLayout root contains an included tile bound
 * through TabletBaseTileBinding, plus an image view. bind looks up the included tile's root by id,
 * wraps it with TabletBaseTileBinding.bind, then finds the image view. A missing id ends the
 * lookups and is reported through BindingErrors.fail.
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

/** A view binding class for the layout tablet_alerts_tile.xml. */
public final class TabletAlertsTileBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;
  /**
   * A nested binding rather than a view, built from the view found under base_tile_layout.
   */
  @NonNull public final TabletBaseTileBinding baseTileLayout;
  @NonNull public final ImageView imageTileView;
  /**
   * The same object as rootView; bind casts the root for both fields.
   */
  @NonNull public final ConstraintLayout rootLayoutAlertsTile;

  public TabletAlertsTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabletBaseTileBinding baseTileLayout,
      @NonNull ImageView imageTileView, @NonNull ConstraintLayout rootLayoutAlertsTile) {
    this.rootView = rootView;
    this.baseTileLayout = baseTileLayout;
    this.imageTileView = imageTileView;
    this.rootLayoutAlertsTile = rootLayoutAlertsTile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletAlertsTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletAlertsTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tablet_alerts_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletAlertsTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.base_tile_layout;
      // Typed as a plain View here; handling its concrete type is left to
      // TabletBaseTileBinding.bind.
      View baseTileLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseTileLayout == null) {
        break missingId;
      }
      // The nested bind runs before image_tile_view is checked, so any failure inside it comes
      // first. Its own lookups do not change this method's local id.
      TabletBaseTileBinding binding_baseTileLayout = TabletBaseTileBinding.bind(baseTileLayout);

      id = R.id.image_tile_view;
      ImageView imageTileView = ViewBindings.findChildViewById(rootView, id);
      if (imageTileView == null) {
        break missingId;
      }

      // The root is cast rather than searched among children, because findChildViewById looks only
      // below it. A root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout rootLayoutAlertsTile = (ConstraintLayout) rootView;

      return new TabletAlertsTileBinding((ConstraintLayout) rootView, binding_baseTileLayout,
          imageTileView, rootLayoutAlertsTile);
    }
    BindingErrors.fail("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
