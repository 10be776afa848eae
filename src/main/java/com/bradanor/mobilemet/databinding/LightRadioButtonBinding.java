/*
 * Binds the light_radio_button layout, whose only view is a RadioButton serving as the root.
 * inflate loads the layout and bind checks for null and casts; there are no child lookups and no
 * other fields.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class LightRadioButtonBinding implements ViewBinding {
  @NonNull
  public final RadioButton rootView;

  public LightRadioButtonBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LightRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LightRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true, the addView below
    // attaches the view, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.light_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LightRadioButtonBinding bind(@NonNull View rootView) {
    // A null root goes to BindingErrors before the cast. A non-null root of another type fails at
    // the cast with ClassCastException.
    if (rootView == null) {
      BindingErrors.throwNullPointer("rootView");
      return null;
    }

      return new LightRadioButtonBinding((RadioButton) rootView);
  }
}
