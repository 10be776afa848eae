/*
 * Holds typed references to the views of the setlocation layout so callers reach the toolbar, the
 * cached-locations list and the two buttons without looking them up by id. Both inflate overloads
 * build the view tree and pass it to bind. bind checks that every required child exists and only
 * then builds the holder.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class SetlocationBinding implements ViewBinding {
  @NonNull public final LinearLayout root;

  @NonNull public final RelativeLayout buttonsArea;

  @NonNull public final ListView cachedLocationsList;

  @NonNull public final Button enterNewLocation;

  /**
   * This is the same object as root: bind casts the root view itself for this field instead of
   * searching for a child with that id.
   */
  @NonNull public final LinearLayout main;

  @NonNull public final Toolbar toolbar;

  @NonNull public final Button useCurrent;

  public SetlocationBinding(
      @NonNull LinearLayout root,
      @NonNull RelativeLayout buttonsArea,
      @NonNull ListView cachedLocationsList,
      @NonNull Button enterNewLocation,
      @NonNull LinearLayout main,
      @NonNull Toolbar toolbar,
      @NonNull Button useCurrent) {
    this.root = root;
    this.buttonsArea = buttonsArea;
    this.cachedLocationsList = cachedLocationsList;
    this.enterNewLocation = enterNewLocation;
    this.main = main;
    this.toolbar = toolbar;
    this.useCurrent = useCurrent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SetlocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetlocationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater size the root from parent's
    // layout params without adding it. If attachToParent is true, parent must be non-null, or
    // addView below fails.
    View root = inflater.inflate(R.layout.setlocation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetlocationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends any missing view straight to the error path. id is set before each
    // lookup, so after a break it still names the first view not found, in the order checked
    // below.
    missingId: {
      id = R.id.buttonsArea;
      RelativeLayout buttonsArea = ViewBindings.findChildViewById(rootView, id);
      if (buttonsArea == null) {
        break missingId;
      }

      id = R.id.cachedLocationsList;
      ListView cachedLocationsList = ViewBindings.findChildViewById(rootView, id);
      if (cachedLocationsList == null) {
        break missingId;
      }

      id = R.id.enterNewLocation;
      Button enterNewLocation = ViewBindings.findChildViewById(rootView, id);
      if (enterNewLocation == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for, so this throws ClassCastException when
      // the given root is not a LinearLayout.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.useCurrent;
      Button useCurrent = ViewBindings.findChildViewById(rootView, id);
      if (useCurrent == null) {
        break missingId;
      }

      return new SetlocationBinding((LinearLayout) rootView, buttonsArea, cachedLocationsList,
          enterNewLocation, main, toolbar, useCurrent);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, such
    // as one ending in id/toolbar. The null return is reached only if BindingErrors.fail comes
    // back normally.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
