/*
 * Binds the map_tile layout to typed fields. inflate builds the view tree from R.layout.map_tile
 * and passes its root to bind, which looks up four required children by ID and stores them, with
 * the root, in final fields. The base tile child is wrapped in its own TabletBaseTileBinding, so
 * this binding holds another binding inside it. If a lookup finds nothing, bind stops at that
 * first missing ID and sends its resource name to BindingErrors.fail instead of building the
 * object.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class MapTileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A binding object, not a View: bind builds it from the base_tile_layout child with
   * TabletBaseTileBinding.bind.
   */
  @NonNull
  public final TabletBaseTileBinding baseTileLayout;

  @NonNull
  public final TextView imageMapTileCaption;

  @NonNull
  public final FrameLayout mapFragmentContainer;

  @NonNull
  public final ImageView mapTransparentImageView;

  public MapTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabletBaseTileBinding baseTileLayout, @NonNull TextView imageMapTileCaption,
      @NonNull FrameLayout mapFragmentContainer, @NonNull ImageView mapTransparentImageView) {
    this.rootView = rootView;
    this.baseTileLayout = baseTileLayout;
    this.imageMapTileCaption = imageMapTileCaption;
    this.mapFragmentContainer = mapFragmentContainer;
    this.mapTransparentImageView = mapTransparentImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapTileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, so parent only supplies layout params; the attaching
    // happens by hand on the next line, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.map_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapTileBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before it searches, so a break leaves id naming the view that was missing;
    // the lookups run in a fixed order, so when several views are missing only the first is
    // reported.
    missingId: {
      id = R.id.base_tile_layout;
      View baseTileLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseTileLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the other three lookups
      // run.
      TabletBaseTileBinding binding_baseTileLayout = TabletBaseTileBinding.bind(baseTileLayout);

      id = R.id.image_map_tile_caption;
      TextView imageMapTileCaption = ViewBindings.findChildViewById(rootView, id);
      if (imageMapTileCaption == null) {
        break missingId;
      }

      id = R.id.mapFragmentContainer;
      FrameLayout mapFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapFragmentContainer == null) {
        break missingId;
      }

      id = R.id.map_transparent_image_view;
      ImageView mapTransparentImageView = ViewBindings.findChildViewById(rootView, id);
      if (mapTransparentImageView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new MapTileBinding((ConstraintLayout) rootView, binding_baseTileLayout,
          imageMapTileCaption, mapFragmentContainer, mapTransparentImageView);
    }
    // For example, if only the caption is missing, id still holds R.id.image_map_tile_caption, and
    // the message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
