/*
 * Binds the braze_tile layout: inflate creates the tree and passes it to bind, which requires one
 * FragmentContainerView child and pairs it with the ConstraintLayout root.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class BrazeTileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerBraze;

  public BrazeTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerBraze) {
    this.rootView = rootView;
    this.fragmentContainerBraze = fragmentContainerBraze;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrazeTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrazeTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; the root is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.braze_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrazeTileBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id at the break can only be R.id.fragmentContainerBraze, so that is
    // the one name a failure message can carry.
    missingId: {
      id = R.id.fragmentContainerBraze;
      FragmentContainerView fragmentContainerBraze = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerBraze == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root class throws
      // ClassCastException.
      return new BrazeTileBinding((ConstraintLayout) rootView, fragmentContainerBraze);
    }
    BindingErrors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
