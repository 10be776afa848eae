/*
 * Binds the layout that asks the user to enable alerts: a LinearLayout root with one required
 * Button, enableAlerts. Both inflate overloads build R.layout.saftnet_alerts_enable_request and
 * pass it to bind. bind finds the Button by id and either returns a binding holding both views or
 * passes BindingErrors.fail the missing id's name.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class SaftnetAlertsEnableRequestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button enableAlerts;

  public SaftnetAlertsEnableRequestBinding(@NonNull LinearLayout rootView,
      @NonNull Button enableAlerts) {
    this.rootView = rootView;
    this.enableAlerts = enableAlerts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaftnetAlertsEnableRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates without a parent and without attaching, so the caller is responsible for
    // placing getRoot() in a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaftnetAlertsEnableRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false and the attach is done by hand, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.saftnet_alerts_enable_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaftnetAlertsEnableRequestBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.enableAlerts;
      // The lookup searches below rootView for this id. A view there that is not a Button throws
      // ClassCastException on assignment.
      Button enableAlerts = ViewBindings.findChildViewById(rootView, id);
      if (enableAlerts == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new SaftnetAlertsEnableRequestBinding((LinearLayout) rootView, enableAlerts);
    }
    // This is reached only through the break, so id is R.id.enableAlerts, the single child this
    // layout requires.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    // This runs only if BindingErrors.fail returns, and callers then receive null.
    return null;
  }
}
