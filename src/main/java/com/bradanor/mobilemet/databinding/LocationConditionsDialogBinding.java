/*
 * Binds the location_conditions_dialog layout. inflate loads it, and bind finds a ListView and a
 * TextView by id, then returns a binding. The root LinearLayout is stored as both rootView and
 * topLevel. If either child is missing, bind reports its resource name through BindingErrors in
 * place of a binding.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class LocationConditionsDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ListView alertsList;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout topLevel;

  public LocationConditionsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ListView alertsList, @NonNull TextView message, @NonNull LinearLayout topLevel) {
    this.rootView = rootView;
    this.alertsList = alertsList;
    this.message = message;
    this.topLevel = topLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationConditionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationConditionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout params. Attaching happens in the
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.location_conditions_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationConditionsDialogBinding bind(@NonNull View rootView) {
    int id;
    // The list is looked up before the message. If both are absent, the report names alertsList,
    // because the first break leaves id set to it.
    missingId: {
      id = R.id.alertsList;
      ListView alertsList = ViewBindings.findChildViewById(rootView, id);
      if (alertsList == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // topLevel is the root itself, taken after both lookups. A root that is not a LinearLayout
      // fails here with ClassCastException.
      LinearLayout topLevel = (LinearLayout) rootView;

      return new LocationConditionsDialogBinding((LinearLayout) rootView, alertsList, message,
          topLevel);
    }
    // Only a break reaches this. getResourceName maps the failing int id to its resource name for
    // the message.
    BindingErrors.throwNullPointer("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
    // Reached only if the call above returns rather than throws.
    return null;
  }
}
