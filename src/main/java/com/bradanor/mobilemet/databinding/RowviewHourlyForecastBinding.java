/*
 * Holds typed references to the twelve child views of one hourly forecast row under a
 * ConstraintLayout root: five TextViews, an ImageView, four Guidelines and two plain Views.
 * inflate builds R.layout.rowview_hourly_forecast and defers to bind, which looks each child up by
 * id in a fixed order. The first lookup that returns null ends the search, and BindingErrors.fail
 * receives that child's resource name. The binding is constructed only when all twelve are found,
 * so each field of an instance that bind returns is non-null.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class RowviewHourlyForecastBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView currentHour;

  @NonNull
  public final ImageView currentIconDay;

  @NonNull
  public final TextView currentMph;

  @NonNull
  public final TextView currentPrecipDay;

  @NonNull
  public final TextView currentTemp;

  @NonNull
  public final TextView currentWindDirect;

  /**
   * These four are typed as Guideline, so each view under these ids must be a Guideline; otherwise
   * the generic lookup's assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  /**
   * line1 and rowViewHourly are kept as plain View, so bind accepts any view class under these two
   * ids.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View rowViewHourly;

  /**
   * The constructor stores the references as given, with no lookup or null check. bind supplies
   * views that were all found under the same root.
   */
  public RowviewHourlyForecastBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentHour, @NonNull ImageView currentIconDay, @NonNull TextView currentMph,
      @NonNull TextView currentPrecipDay, @NonNull TextView currentTemp,
      @NonNull TextView currentWindDirect, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull View line1, @NonNull View rowViewHourly) {
    this.rootView = rootView;
    this.currentHour = currentHour;
    this.currentIconDay = currentIconDay;
    this.currentMph = currentMph;
    this.currentPrecipDay = currentPrecipDay;
    this.currentTemp = currentTemp;
    this.currentWindDirect = currentWindDirect;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.line1 = line1;
    this.rowViewHourly = rowViewHourly;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowviewHourlyForecastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowviewHourlyForecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching, when requested, happens
    // before bind runs.
    View root = inflater.inflate(R.layout.rowview_hourly_forecast, parent, false);
    if (attachToParent) {
      // This dereferences parent, so attachToParent must be false when parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowviewHourlyForecastBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      // id is assigned before every lookup so that, after a break, it names the child that was
      // missing rather than an earlier one.
      id = R.id.currentHour;
      TextView currentHour = ViewBindings.findChildViewById(rootView, id);
      if (currentHour == null) {
        break missingId;
      }

      id = R.id.currentIconDay;
      ImageView currentIconDay = ViewBindings.findChildViewById(rootView, id);
      if (currentIconDay == null) {
        break missingId;
      }

      id = R.id.currentMph;
      TextView currentMph = ViewBindings.findChildViewById(rootView, id);
      if (currentMph == null) {
        break missingId;
      }

      id = R.id.currentPrecipDay;
      TextView currentPrecipDay = ViewBindings.findChildViewById(rootView, id);
      if (currentPrecipDay == null) {
        break missingId;
      }

      id = R.id.currentTemp;
      TextView currentTemp = ViewBindings.findChildViewById(rootView, id);
      if (currentTemp == null) {
        break missingId;
      }

      id = R.id.currentWindDirect;
      TextView currentWindDirect = ViewBindings.findChildViewById(rootView, id);
      if (currentWindDirect == null) {
        break missingId;
      }

      // The Guidelines are required like the visible children, so a layout without any one of them
      // fails binding.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.rowViewHourly;
      View rowViewHourly = ViewBindings.findChildViewById(rootView, id);
      if (rowViewHourly == null) {
        break missingId;
      }

      // This is reached only when all twelve lookups succeed. The cast requires the layout's root
      // to be a ConstraintLayout.
      return new RowviewHourlyForecastBinding((ConstraintLayout) rootView, currentHour,
          currentIconDay, currentMph, currentPrecipDay, currentTemp, currentWindDirect, guideline,
          guideline2, guideline3, guideline4, line1, rowViewHourly);
    }
    // For example, if currentHour and currentIconDay are found but currentMph is not, id still
    // holds R.id.currentMph. The two found views are dropped, and the message ends with that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    // This runs only if BindingErrors.fail returns, and the caller then gets null.
    return null;
  }
}
