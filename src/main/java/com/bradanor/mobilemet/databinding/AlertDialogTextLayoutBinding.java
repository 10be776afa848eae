/*
 * Binds alert_dialog_text_layout, whose whole layout is one TextView, so the binding has only the
 * root and bind does no child lookups.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class AlertDialogTextLayoutBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public AlertDialogTextLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the TextView itself, which bind then
    // casts; addView attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.alert_dialog_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogTextLayoutBinding bind(@NonNull View rootView) {
    // Reports a null root through BindingErrors.fail; a non-null root that is not a TextView fails
    // at the cast below with ClassCastException.
    if (rootView == null) {
      BindingErrors.fail("rootView");
      return null;
    }

    return new AlertDialogTextLayoutBinding((TextView) rootView);
  }
}
