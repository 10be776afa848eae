/*
 * Binds the light_checkbox layout, whose whole content is one CheckBox used as the root. The
 * binding therefore has no child fields, and bind only checks for null and casts.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class LightCheckboxBinding implements ViewBinding {
  @NonNull
  public final CheckBox rootView;

  public LightCheckboxBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static LightCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LightCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. The manual addView below does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.light_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LightCheckboxBinding bind(@NonNull View rootView) {
    // The null check runs before the cast. A non-null root that is not a CheckBox fails with
    // ClassCastException instead.
    if (rootView == null) {
      BindingErrors.throwNullPointer("rootView");
      return null;
    }

      return new LightCheckboxBinding((CheckBox) rootView);
  }
}
