/*
 * Binds the alert_dialog_switch_layout layout: a RelativeLayout root with an ImageView, a
 * SwitchCompat and a TextView. Both inflate overloads inflate the layout, optionally attach it,
 * and call bind. bind finds imageview, switchview and textview in that order, stops at the first
 * one absent, and otherwise returns a binding holding the root and the three views.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class AlertDialogSwitchLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageview;

  /**
   * Declared as the AppCompat SwitchCompat, so the view with id switchview must be a SwitchCompat
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final SwitchCompat switchview;

  @NonNull
  public final TextView textview;

  public AlertDialogSwitchLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageview, @NonNull SwitchCompat switchview,
      @NonNull TextView textview) {
    this.rootView = rootView;
    this.imageview = imageview;
    this.switchview = switchview;
    this.textview = textview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so attaching is skipped and the three-argument overload's
    // null parent is not dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_dialog_switch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogSwitchLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imageview;
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.switchview;
      SwitchCompat switchview = ViewBindings.findChildViewById(rootView, id);
      if (switchview == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      return new AlertDialogSwitchLayoutBinding((RelativeLayout) rootView, imageview, switchview,
          textview);
    }
    // getResourceName turns the int id back into a package:type/entry string, for example ending
    // in id/switchview when only the switch is missing.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: "+missingId);
    return null;
  }
}
