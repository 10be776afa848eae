/*
 * Binds alert_settings_other, a LinearLayout root with a disableAlerts Button and a
 * gpsAccuracySlider SeekBar. inflate builds the view tree, optionally adds it to a parent, and
 * calls bind. bind finds the button and then the slider by id and returns the binding, or reports
 * the first missing id through BindingErrors.fail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class AlertSettingsOtherBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button disableAlerts;

  /**
   * Typed as SeekBar; a view with this id of another type fails at its lookup in bind with
   * ClassCastException.
   */
  @NonNull
  public final SeekBar gpsAccuracySlider;

  public AlertSettingsOtherBinding(@NonNull LinearLayout rootView,
      @NonNull Button disableAlerts, @NonNull SeekBar gpsAccuracySlider) {
    this.rootView = rootView;
    this.disableAlerts = disableAlerts;
    this.gpsAccuracySlider = gpsAccuracySlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertSettingsOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertSettingsOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attachToParent is true, so that bind receives the
    // LinearLayout root rather than the parent.
    View root = inflater.inflate(R.layout.alert_settings_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertSettingsOtherBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.disableAlerts;
      Button disableAlerts = ViewBindings.findChildViewById(rootView, id);
      if (disableAlerts == null) {
        break missingId;
      }

      id = R.id.gpsAccuracySlider;
      SeekBar gpsAccuracySlider = ViewBindings.findChildViewById(rootView, id);
      if (gpsAccuracySlider == null) {
        break missingId;
      }

      return new AlertSettingsOtherBinding((LinearLayout) rootView, disableAlerts,
          gpsAccuracySlider);
    }
    // Example: a layout missing both views stops at disableAlerts, so only disableAlerts is named
    // even though gpsAccuracySlider is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: "+missingId);
    return null;
  }
}
