/*
 * Binds the hourly_forecast_hint layout, whose RelativeLayout root must hold a single TextView
 * with the id label1. bind checks that child directly and reports it through BindingErrors.fail if
 * it is absent.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class HourlyForecastHintBinding implements ViewBinding {
  public final RelativeLayout rootView;

  @NonNull
  public final TextView label1;

  public HourlyForecastHintBinding(@NonNull RelativeLayout rootView, @NonNull TextView label1) {
    this.rootView = rootView;
    this.label1 = label1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HourlyForecastHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HourlyForecastHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent's layout params but no attach, so root is the hint view itself;
    // attaching later needs a non-null parent.
    View root = inflater.inflate(R.layout.hourly_forecast_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HourlyForecastHintBinding bind(@NonNull View rootView) {
    // Only one view is required, so no labeled block is needed and the failure message is built
    // right where the lookup fails.
    int id = R.id.label1;
    TextView label1 = ViewBindings.findChildViewById(rootView, id);
    if (label1 == null) {
      BindingErrors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      return null;
    }

    // The root must be a RelativeLayout, or this cast throws ClassCastException.
    return new HourlyForecastHintBinding((RelativeLayout) rootView, label1);
  }
}
