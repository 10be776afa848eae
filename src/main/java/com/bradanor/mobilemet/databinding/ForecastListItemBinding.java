/*
 * Ties the views of the forecast_list_item layout to typed fields so callers can reach them
 * without their own lookups. Either inflate overload builds the layout and hands its root to bind,
 * which finds each of the eight required children by id in a fixed order and passes them to the
 * constructor. If a child is absent, bind stops at the first gap and reports that id's resource
 * name through BindingErrors.fail. The fields are final, so an instance keeps the views it was
 * built with.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class ForecastListItemBinding implements ViewBinding {
  /**
   * Root of the inflated row, returned by getRoot; it must be a LinearLayout, since bind casts the
   * view it is given to that type.
   */
  public final LinearLayout rootView;

  @NonNull
  public final TextView dayPop;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView highTemp;

  @NonNull
  public final TextView lowTemp;

  @NonNull
  public final TextView nightPop;

  @NonNull
  public final ImageView weatherIcon;

  @NonNull
  public final TextView weatherText;

  @NonNull
  public final TextView wind;

  /**
   * Only stores the views it is given; bind is the path that checks they exist before calling it.
   */
  public ForecastListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView dayPop,
      @NonNull TextView dayText, @NonNull TextView highTemp, @NonNull TextView lowTemp,
      @NonNull TextView nightPop, @NonNull ImageView weatherIcon, @NonNull TextView weatherText,
      @NonNull TextView wind) {
    this.rootView = rootView;
    this.dayPop = dayPop;
    this.dayText = dayText;
    this.highTemp = highTemp;
    this.lowTemp = lowTemp;
    this.nightPop = nightPop;
    this.weatherIcon = weatherIcon;
    this.weatherText = weatherText;
    this.wind = wind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForecastListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the row is built without parent layout params and is
    // left for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForecastListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attach stays
    // false so the inflated row is returned rather than the parent, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.forecast_list_item, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForecastListItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so a break leaves the missing view's id for the
    // message after the block; for example, if dayPop and dayText are found but highTemp is not,
    // the message names highTemp.
    missingId: {
      id = R.id.dayPop;
      TextView dayPop = ViewBindings.findChildViewById(rootView, id);
      if (dayPop == null) {
        break missingId;
      }

      id = R.id.dayText;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.highTemp;
      TextView highTemp = ViewBindings.findChildViewById(rootView, id);
      if (highTemp == null) {
        break missingId;
      }

      id = R.id.lowTemp;
      TextView lowTemp = ViewBindings.findChildViewById(rootView, id);
      if (lowTemp == null) {
        break missingId;
      }

      id = R.id.nightPop;
      TextView nightPop = ViewBindings.findChildViewById(rootView, id);
      if (nightPop == null) {
        break missingId;
      }

      id = R.id.weatherIcon;
      ImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      id = R.id.weatherText;
      TextView weatherText = ViewBindings.findChildViewById(rootView, id);
      if (weatherText == null) {
        break missingId;
      }

      id = R.id.wind;
      TextView wind = ViewBindings.findChildViewById(rootView, id);
      if (wind == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new ForecastListItemBinding((LinearLayout) rootView, dayPop, dayText, highTemp,
          lowTemp, nightPop, weatherIcon, weatherText, wind);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry for the
    // message; the null below is returned only if fail returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
