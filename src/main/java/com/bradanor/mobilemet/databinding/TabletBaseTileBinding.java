/*
 * Binds the tablet_base_tile layout: a ConstraintLayout root with an image, a title TextView and a
 * plain colour View. TabletCategoriesTileBinding reuses it by calling bind on an included
 * sub-view, so its lookups also run inside that larger tile.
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

public final class TabletBaseTileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView tileTitle;

  /**
   * Declared as a plain View, so any view class under R.id.viewMainColor passes the lookup.
   */
  @NonNull
  public final View viewMainColor;

  public TabletBaseTileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView2,
      @NonNull TextView tileTitle, @NonNull View viewMainColor) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.tileTitle = tileTitle;
    this.viewMainColor = viewMainColor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletBaseTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletBaseTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater reads parent only for layout params; adding the root to the parent happens in
    // the next step, and only when requested.
    View root = inflater.inflate(R.layout.tablet_base_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletBaseTileBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run in the order imageView2, tileTitle, viewMainColor, and the first null
    // jumps past the return. If both imageView2 and tileTitle are absent, for example, the message
    // names imageView2.
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.tileTitle;
      TextView tileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tileTitle == null) {
        break missingId;
      }

      id = R.id.viewMainColor;
      View viewMainColor = ViewBindings.findChildViewById(rootView, id);
      if (viewMainColor == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so binding a root of another class throws a
      // ClassCastException instead of reporting a missing id.
      return new TabletBaseTileBinding((ConstraintLayout) rootView, imageView2, tileTitle,
          viewMainColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportMissing("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
