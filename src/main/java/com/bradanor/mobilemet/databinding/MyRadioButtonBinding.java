/*
 * Wraps the my_radio_button layout, whose root is a single RadioButton, so the binding holds only
 * that root and bind looks up no children.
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

public final class MyRadioButtonBinding implements ViewBinding {
  @NonNull
  public final RadioButton rootView;

  public MyRadioButtonBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static MyRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; addView does the attaching, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.my_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyRadioButtonBinding bind(@NonNull View rootView) {
    // A null root is reported as "rootView" through BindingErrors.fail; a non-null view that is
    // not a RadioButton throws ClassCastException at the cast.
    if (rootView == null) {
      BindingErrors.fail("rootView");
      return null;
    }

    return new MyRadioButtonBinding((RadioButton) rootView);
  }
}
