/*
 * Binds the notification_prefs_row layout. bind looks up four child views under a RelativeLayout
 * root and keeps them, with the root, in final fields. inflate builds the view tree first and then
 * hands it to bind. The caption container uses the app's own ID, while checkbox, text1 and text2
 * use framework IDs from android.R, so the layout must declare those framework IDs. Callers reach
 * the views through the public fields or through getRoot.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class NotificationPrefsRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout captionAndCheckbox;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  public NotificationPrefsRowBinding(@NonNull RelativeLayout root,
      @NonNull LinearLayout captionAndCheckbox, @NonNull CheckBox checkbox,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.root = root;
    this.captionAndCheckbox = captionAndCheckbox;
    this.checkbox = checkbox;
    this.text1 = text1;
    this.text2 = text2;
  }

  @NonNull
  public static NotificationPrefsRowBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error report below.
    int id;
    // The labeled block lets each failed lookup jump straight to the report with id still holding
    // the ID that failed. Lookups run in field order, so if several views are missing only the
    // first is named; for example, captionAndCheckbox is reported before checkbox.
    missingId: {
      id = R.id.captionAndCheckbox;
      LinearLayout captionAndCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (captionAndCheckbox == null) {
        break missingId;
      }

      id = android.R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; any other root type throws
      // ClassCastException here instead of reaching the missing-view report.
      return new NotificationPrefsRowBinding((RelativeLayout) rootView, captionAndCheckbox,
          checkbox, text1, text2);
    }
    // getResourceName gives a package:type/entry string, for example android:id/text1 for a
    // missing framework view, so the message shows which package owns the ID.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static NotificationPrefsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build fitting layout params. Attaching is done by
    // hand below, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_prefs_row, parent, false);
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
  public static NotificationPrefsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is left unattached.
    return inflate(inflater, null, false);
  }
}
