/*
 * Binds the web_view_tile layout, a ConstraintLayout holding a nested base tile, a caption and a
 * WebView. bind finds the view with the base_tile_layout ID and hands it to
 * TabletBaseTileBinding.bind, so the included layout gets its own binding object, stored in
 * baseTileLayout. The caption and the WebView are looked up next, and the root itself fills both
 * rootView and rootLayoutImageTile. A missing ID is reported by resource name through
 * BindingErrors.fail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class WebViewTileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A binding object for the included sub-layout rather than a View; its views are reached through
   * that binding's own fields.
   */
  @NonNull
  public final TabletBaseTileBinding baseTileLayout;

  @NonNull
  public final TextView imageTileCaption;

  @NonNull
  public final ConstraintLayout rootLayoutImageTile;

  @NonNull
  public final WebView webTileView;

  public WebViewTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabletBaseTileBinding baseTileLayout, @NonNull TextView imageTileCaption,
      @NonNull ConstraintLayout rootLayoutImageTile, @NonNull WebView webTileView) {
    this.rootView = rootView;
    this.baseTileLayout = baseTileLayout;
    this.imageTileCaption = imageTileCaption;
    this.rootLayoutImageTile = rootLayoutImageTile;
    this.webTileView = webTileView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_view_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.base_tile_layout;
      // Found as a plain View because it is only handed on to the nested bind, which does the
      // typed lookups inside it.
      View baseTileLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseTileLayout == null) {
        break missingId;
      }
      // The nested binding is built before the caption lookup, so its own checks run before a
      // missing caption or WebView is detected here.
      TabletBaseTileBinding binding_baseTileLayout = TabletBaseTileBinding.bind(baseTileLayout);

      id = R.id.image_tile_caption;
      TextView imageTileCaption = ViewBindings.findChildViewById(rootView, id);
      if (imageTileCaption == null) {
        break missingId;
      }

      // Same object as rootView; the cast throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      ConstraintLayout rootLayoutImageTile = (ConstraintLayout) rootView;

      id = R.id.web_tile_view;
      WebView webTileView = ViewBindings.findChildViewById(rootView, id);
      if (webTileView == null) {
        break missingId;
      }

      return new WebViewTileBinding(rootLayoutImageTile, binding_baseTileLayout,
          imageTileCaption, rootLayoutImageTile, webTileView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
