/*
 * Binds the tablet_categories_view_item layout, a FrameLayout root holding a ConstraintLayout with
 * a thumbnail, a mute CheckBox and a nested ConstraintLayout of title, description and timestamp
 * TextViews. The inflate methods build the tree and give its root to bind. bind resolves all seven
 * children in a fixed order and either builds the binding or names the first one it could not
 * find.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.views.ThumbnailView;

import app.ranges.BindingErrors;

public final class TabletCategoriesViewItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Every other field is found by searching from the root, so this layout's place in the hierarchy
   * does not affect those lookups.
   */
  @NonNull
  public final ConstraintLayout mainConstraintLayout;

  /**
   * A CheckBox, so its checked state can serve as the mute toggle.
   */
  @NonNull
  public final CheckBox muteBtn3;

  @NonNull
  public final ThumbnailView playerThumbnailView;

  @NonNull
  public final TextView txtDescription;

  /**
   * A ConstraintLayout found under R.id.txtFields. The three text views are also searched from the
   * root rather than from this container, so bind still finds them if they are moved out of it.
   */
  @NonNull
  public final ConstraintLayout txtFields;

  @NonNull
  public final TextView txtTimestamp;

  @NonNull
  public final TextView txtTitle;

  public TabletCategoriesViewItemBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout mainConstraintLayout, @NonNull CheckBox muteBtn3,
      @NonNull ThumbnailView playerThumbnailView, @NonNull TextView txtDescription,
      @NonNull ConstraintLayout txtFields, @NonNull TextView txtTimestamp,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.mainConstraintLayout = mainConstraintLayout;
    this.muteBtn3 = muteBtn3;
    this.playerThumbnailView = playerThumbnailView;
    this.txtDescription = txtDescription;
    this.txtFields = txtFields;
    this.txtTimestamp = txtTimestamp;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletCategoriesViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletCategoriesViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. With attachToParent true, parent must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.tablet_categories_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletCategoriesViewItemBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in the order mainConstraintLayout, muteBtn3, playerThumbnailView,
    // txtDescription, txtFields, txtTimestamp, txtTitle. If txtFields and txtTitle are both
    // absent, for example, the break happens at txtFields and the message names txtFields.
    missingId: {
      id = R.id.mainConstraintLayout;
      ConstraintLayout mainConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraintLayout == null) {
        break missingId;
      }

      id = R.id.muteBtn3;
      CheckBox muteBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (muteBtn3 == null) {
        break missingId;
      }

      id = R.id.playerThumbnailView;
      // Each lookup's generic return is cast at its assignment, so a view of the wrong class under
      // any of these ids throws a ClassCastException instead of being reported as missing.
      ThumbnailView playerThumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (playerThumbnailView == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtFields;
      ConstraintLayout txtFields = ViewBindings.findChildViewById(rootView, id);
      if (txtFields == null) {
        break missingId;
      }

      id = R.id.txtTimestamp;
      TextView txtTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (txtTimestamp == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups return non-null. The root is cast to FrameLayout here.
      return new TabletCategoriesViewItemBinding((FrameLayout) rootView, mainConstraintLayout,
          muteBtn3, playerThumbnailView, txtDescription, txtFields, txtTimestamp, txtTitle);
    }
    // id is the last id assigned before the break, which is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportMissing("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
