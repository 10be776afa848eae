/*
 * Binds the secondary layer selection layout: a ScrollView root wrapping one LinearLayout,
 * layoutButtonList. The inflate overloads build R.layout.secondary_layer_selection and hand the
 * root to bind. bind finds the LinearLayout by id and returns a binding with both views. If it is
 * absent, bind passes BindingErrors.fail the id's resource name.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class SecondaryLayerSelectionBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutButtonList;

  public SecondaryLayerSelectionBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout layoutButtonList) {
    this.rootView = rootView;
    this.layoutButtonList = layoutButtonList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondaryLayerSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is neither given parent layout params nor attached; the caller must add getRoot()
    // to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecondaryLayerSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params; adding to it happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.secondary_layer_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecondaryLayerSelectionBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.layoutButtonList;
      // A view under this id that is not a LinearLayout makes this assignment throw
      // ClassCastException.
      LinearLayout layoutButtonList = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonList == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView.
      return new SecondaryLayerSelectionBinding((ScrollView) rootView, layoutButtonList);
    }
    // This is reached only through the break, so id is R.id.layoutButtonList, the only child this
    // layout requires.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    // This runs only if BindingErrors.fail returns, and callers then get null.
    return null;
  }
}
