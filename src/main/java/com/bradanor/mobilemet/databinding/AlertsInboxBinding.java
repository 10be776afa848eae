/*
 * Gives typed access to the views of the alerts_inbox layout. inflate builds the view tree and
 * hands it to bind, which looks up four required children by ID and stores them with the root in
 * one holder of final fields. Both inflate overloads end in bind, so the required-ID checks run
 * the same way whether views are freshly inflated or already exist.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class AlertsInboxBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final FrameLayout alertsEnableRequestContainer;

  @NonNull
  public final ListView alertsList;

  @NonNull
  public final FrameLayout alertsListContainer;

  /**
   * Not looked up separately: bind fills it with the root view itself, so topLevel and rootView
   * refer to the same object.
   */
  @NonNull
  public final RelativeLayout topLevel;

  public AlertsInboxBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout adContainer,
      @NonNull FrameLayout alertsEnableRequestContainer, @NonNull ListView alertsList,
      @NonNull FrameLayout alertsListContainer, @NonNull RelativeLayout topLevel) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.alertsEnableRequestContainer = alertsEnableRequestContainer;
    this.alertsList = alertsList;
    this.alertsListContainer = alertsListContainer;
    this.topLevel = topLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertsInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertsInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params, and the return
    // value stays the layout root; the root is then added to the parent only when requested.
    View root = inflater.inflate(R.layout.alerts_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertsInboxBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so a null result breaks out with id naming the first
    // missing view and later lookups are skipped; e.g. a missing alertsList leaves id at
    // R.id.alertsList.
    missingId: {
      id = R.id.adContainer;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.alertsEnableRequestContainer;
      FrameLayout alertsEnableRequestContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertsEnableRequestContainer == null) {
        break missingId;
      }

      id = R.id.alertsList;
      ListView alertsList = ViewBindings.findChildViewById(rootView, id);
      if (alertsList == null) {
        break missingId;
      }

      id = R.id.alertsListContainer;
      FrameLayout alertsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertsListContainer == null) {
        break missingId;
      }

      // The root serves as topLevel, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout topLevel = (RelativeLayout) rootView;

      return new AlertsInboxBinding((RelativeLayout) rootView, adContainer,
          alertsEnableRequestContainer, alertsList, alertsListContainer, topLevel);
    }
    // Reached only through a break; getResourceName turns the stored int ID into a readable name
    // for the message.
    BindingErrors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
