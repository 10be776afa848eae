/*
 * Wraps the spinner_textview layout, whose root is itself a single TextView, so the binding holds
 * only that root; inflate builds the layout and bind casts the root.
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

/** A view binding class for the layout spinner_textview.xml. */
public final class SpinnerTextviewBinding implements ViewBinding {
  @NonNull public final TextView rootView;

  public SpinnerTextviewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerTextviewBinding bind(@NonNull View rootView) {
    // No child lookups are needed. The only check is for a null root, and a root that is not a
    // TextView throws ClassCastException on the cast.
    if (rootView != null) {
      return new SpinnerTextviewBinding((TextView) rootView);
    }
    // Reports the null root by name through BindingErrors.fail; null is returned only if that call
    // returns.
    BindingErrors.fail("rootView");
    return null;
  }
}
