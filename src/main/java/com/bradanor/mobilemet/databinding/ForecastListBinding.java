/*
 * Binds the forecast_list layout, holding an ad container, a header and the seven-day ListView
 * under a RelativeLayout root. bind resolves the three children by id in that order and reports
 * the first one missing. Both inflate overloads delegate to bind.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class ForecastListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The view found under this id must be a RelativeLayout, because bind assigns it to this type;
   * an element of a different class would fail at that assignment.
   */
  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ListView sevenDayForecast;

  public ForecastListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adContainer, @NonNull LinearLayout header,
      @NonNull ListView sevenDayForecast) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.header = header;
    this.sevenDayForecast = sevenDayForecast;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForecastListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForecastListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout params, then adds the view
    // explicitly; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.forecast_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForecastListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adContainer;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.sevenDayForecast;
      // Checked last, so sevenDayForecast is reported only when adContainer and header were both
      // found.
      ListView sevenDayForecast = ViewBindings.findChildViewById(rootView, id);
      if (sevenDayForecast == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every lookup has passed.
      return new ForecastListBinding((RelativeLayout) rootView, adContainer, header,
          sevenDayForecast);
    }
    // getResourceName turns the failing id into its package:type/name form, for example a name
    // ending in id/header when the header is absent.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
