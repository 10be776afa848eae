/*
 * Holds typed references to the views of the accept_terms_dialog layout: a LinearLayout root with
 * three message TextViews and an OK Button. inflate creates the layout, optionally adds it to a
 * parent, and passes the root to bind. bind looks up message, message2, message3 and okButton in
 * that order and builds the binding only if all four are present.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class AcceptTermsDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView message2;

  @NonNull
  public final TextView message3;

  @NonNull
  public final Button okButton;

  public AcceptTermsDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull TextView message2, @NonNull TextView message3, @NonNull Button okButton) {
    this.rootView = rootView;
    this.message = message;
    this.message2 = message2;
    this.message3 = message3;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcceptTermsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout parameters from a
    // parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcceptTermsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.accept_terms_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcceptTermsDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.message;
      // findChildViewById returns its result as whatever type the variable declares, so a view
      // with this id that is not a TextView fails with ClassCastException here rather than
      // reaching the null check.
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message2;
      TextView message2 = ViewBindings.findChildViewById(rootView, id);
      if (message2 == null) {
        break missingId;
      }

      id = R.id.message3;
      TextView message3 = ViewBindings.findChildViewById(rootView, id);
      if (message3 == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      return new AcceptTermsDialogBinding((LinearLayout) rootView, message, message2, message3,
          okButton);
    }
    // Reached only after a break; if okButton alone is missing, the three earlier lookups
    // succeeded and id is R.id.okButton, so the reported name is that of okButton.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: "+missingId);
    return null;
  }
}
