/*
 * Binds the primary layer selection layout, a ScrollView root holding one RadioGroup. Both inflate
 * overloads build R.layout.primary_layer_selection and pass the result to bind. bind looks up the
 * RadioGroup by id and passes BindingErrors.fail the resource name if it is absent. Otherwise it
 * stores both views in final fields for callers to read.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class PrimaryLayerSelectionBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final RadioGroup radioButtonList;

  public PrimaryLayerSelectionBinding(@NonNull ScrollView rootView,
      @NonNull RadioGroup radioButtonList) {
    this.rootView = rootView;
    this.radioButtonList = radioButtonList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimaryLayerSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimaryLayerSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, since
    // attachToRoot is false. Attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.primary_layer_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimaryLayerSelectionBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.radioButtonList;
      RadioGroup radioButtonList = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new PrimaryLayerSelectionBinding((ScrollView) rootView, radioButtonList);
    }
    // This is reached only through the break, with id still holding the id whose lookup failed.
    // Its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    // This runs only if BindingErrors.fail returns, and the caller then receives null.
    return null;
  }
}
