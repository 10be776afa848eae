/*
 * Binds the mobilemet_activity layout, whose DrawerLayout root holds a main LinearLayout, a menu
 * frame, a toolbar and a view frame. inflate builds the tree from R.layout.mobilemet_activity, and
 * bind finds the four children by ID in that order. The root itself fills both rootView and
 * drawerLayout. The first missing child stops bind, and its resource name is reported through
 * BindingErrors.fail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class MobilemetActivityBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  /**
   * The same object as rootView: bind casts the root once for this field and again for rootView.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final FrameLayout menuFrame;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout viewFrame;

  public MobilemetActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout main,
      @NonNull FrameLayout menuFrame, @NonNull Toolbar toolbar, @NonNull FrameLayout viewFrame) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.main = main;
    this.menuFrame = menuFrame;
    this.toolbar = toolbar;
    this.viewFrame = viewFrame;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobilemetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobilemetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; addView attaches the root when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.mobilemet_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobilemetActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a DrawerLayout throws
      // ClassCastException even when every child exists; the root needs no ID check because it is
      // not searched for.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // id is updated before each lookup, so a break leaves it on the child that was not found.
      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.menu_frame;
      FrameLayout menuFrame = ViewBindings.findChildViewById(rootView, id);
      if (menuFrame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_frame;
      FrameLayout viewFrame = ViewBindings.findChildViewById(rootView, id);
      if (viewFrame == null) {
        break missingId;
      }

      return new MobilemetActivityBinding((DrawerLayout) rootView, drawerLayout, main, menuFrame,
          toolbar, viewFrame);
    }
    // For example, if only toolbar is absent, main and menu_frame are found, the toolbar lookup
    // breaks with id set to R.id.toolbar, and view_frame is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
