/*
 * Binds the opened_alert_message layout: a RelativeLayout root holding a delete button, a message
 * text and a show-on-map button. bind resolves those three children by ID and stops at the first
 * one that is missing. inflate builds the tree before delegating to bind. expandedMessageArea is
 * never looked up, because it is the root view itself, so root and expandedMessageArea refer to
 * the same object.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class OpenedAlertMessageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Button delete;

  @NonNull
  public final RelativeLayout expandedMessageArea;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button showOnMap;

  public OpenedAlertMessageBinding(@NonNull RelativeLayout root, @NonNull Button delete,
      @NonNull RelativeLayout expandedMessageArea, @NonNull TextView messageText,
      @NonNull Button showOnMap) {
    this.root = root;
    this.delete = delete;
    this.expandedMessageArea = expandedMessageArea;
    this.messageText = messageText;
    this.showOnMap = showOnMap;
  }

  @NonNull
  public static OpenedAlertMessageBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error report below.
    int id;
    // Lookups run delete, then messageText, then showOnMap. id keeps the last ID tried, so the
    // report names the first missing view.
    missingId: {
      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // expandedMessageArea is cast from the root rather than searched for. It therefore never
      // triggers the missing-view report, but it does require a RelativeLayout root.
      RelativeLayout expandedMessageArea = (RelativeLayout) rootView;

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.showOnMap;
      Button showOnMap = ViewBindings.findChildViewById(rootView, id);
      if (showOnMap == null) {
        break missingId;
      }

      return new OpenedAlertMessageBinding((RelativeLayout) rootView, delete, expandedMessageArea, messageText, showOnMap);
    }
    // The ID becomes a name such as com.bradanor.mobilemet:id/showOnMap for the message. If
    // BindingErrors.fail returns, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static OpenedAlertMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here. When attachToParent is true, the view is added by
    // hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.opened_alert_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static OpenedAlertMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }
}
