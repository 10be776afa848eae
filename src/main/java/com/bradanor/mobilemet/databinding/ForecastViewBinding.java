/*
 * Binds the forecast_view layout, a RelativeLayout root holding a RelativeLayout named adContainer
 * and a FrameLayout that is looked up by forecast_view_fragment. The inflate overloads build the
 * layout and route it through bind, which needs both children and otherwise reports the first
 * missing id through BindingErrors.fail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class ForecastViewBinding implements ViewBinding {
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final FrameLayout forecastViewFragment;

  public ForecastViewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout adContainer,
      @NonNull FrameLayout forecastViewFragment) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.forecastViewFragment = forecastViewFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForecastViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForecastViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but attaches separately, so root is the layout
    // itself and not the parent.
    View root = inflater.inflate(R.layout.forecast_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForecastViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, adContainer first, so when both are absent the message names
    // adContainer.
    missingId: {
      id = R.id.adContainer;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The id keeps its underscore form, forecast_view_fragment, while the field uses camel case.
      id = R.id.forecast_view_fragment;
      FrameLayout forecastViewFragment = ViewBindings.findChildViewById(rootView, id);
      if (forecastViewFragment == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new ForecastViewBinding((RelativeLayout) rootView, adContainer, forecastViewFragment);
    }
    // Builds the message from the id left in place by the break.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
