/*
 * Binds the notification_prefs layout. inflate builds it from R.layout.notification_prefs, and
 * bind finds the alerting header, the alerting info text and the list view under the LinearLayout
 * root. The lookups run in that fixed order, and the first that finds nothing ends bind with its
 * resource name passed to BindingErrors.fail.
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

public final class NotificationPrefsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView alertingHeader;

  @NonNull
  public final TextView alertingInfo;

  @NonNull
  public final ListView listView;

  public NotificationPrefsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertingHeader, @NonNull TextView alertingInfo,
      @NonNull ListView listView) {
    this.rootView = rootView;
    this.alertingHeader = alertingHeader;
    this.alertingInfo = alertingInfo;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationPrefsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notification_prefs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPrefsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id; for example, when alertingInfo is missing, id stays
    // R.id.alertingInfo and listView is never searched.
    missingId: {
      id = R.id.alertingHeader;
      TextView alertingHeader = ViewBindings.findChildViewById(rootView, id);
      if (alertingHeader == null) {
        break missingId;
      }

      id = R.id.alertingInfo;
      TextView alertingInfo = ViewBindings.findChildViewById(rootView, id);
      if (alertingInfo == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new NotificationPrefsBinding((LinearLayout) rootView, alertingHeader, alertingInfo,
          listView);
    }
    // This line is reached only by a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
