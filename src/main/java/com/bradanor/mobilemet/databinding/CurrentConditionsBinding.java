/*
 * Binds the current_conditions layout, whose root is a MagicSizingFrameLayout holding condition
 * readouts, a forecast SeekBar, seven tick labels and alert controls. inflate builds the view tree
 * and routes it through bind, which searches for twenty-three required children in a fixed order,
 * fills one local per view, and constructs the holder only after all are found. A missing view
 * ends the search early, and the failure message names that view's resource ID. All fields are
 * final and set once by the constructor.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.layouts.MagicSizingFrameLayout;
import com.bradanor.mobilemet.views.TextAutoFit;

import app.ranges.BindingErrors;

public final class CurrentConditionsBinding implements ViewBinding {
  /**
   * Typed as the layout's own root class, so getRoot returns it without callers needing a cast.
   */
  @NonNull
  public final MagicSizingFrameLayout rootView;

  @NonNull
  public final ImageView alertButton;

  @NonNull
  public final FrameLayout alertButtonFrame;

  @NonNull
  public final ImageView conditionImage;

  @NonNull
  public final TextView conditionText;

  @NonNull
  public final TextView currentsTimestamp;

  @NonNull
  public final TextView dewpoint;

  @NonNull
  public final TextView feelsLike;

  @NonNull
  public final SeekBar forecastSeekBar;

  @NonNull
  public final TextView humidity;

  @NonNull
  public final TextView pressure;

  @NonNull
  public final RelativeLayout pressureRow;

  /**
   * The generic lookup returns this view as a TextAutoFit; if the view with this ID is of another
   * class, the assignment in bind throws ClassCastException instead of taking the missing-view
   * path.
   */
  @NonNull
  public final TextAutoFit temperature;

  /**
   * tickText1 to tickText7 are seven separate required views, so adding or removing one means
   * changing the fields, the constructor and bind together.
   */
  @NonNull
  public final TextView tickText1;

  @NonNull
  public final TextView tickText2;

  @NonNull
  public final TextView tickText3;

  @NonNull
  public final TextView tickText4;

  @NonNull
  public final TextView tickText5;

  @NonNull
  public final TextView tickText6;

  @NonNull
  public final TextView tickText7;

  /**
   * Found by its own lookup, apart from the tick labels, so the layout must contain both this ID
   * and all seven label IDs.
   */
  @NonNull
  public final LinearLayout timeMarkers;

  @NonNull
  public final TextView visibility;

  @NonNull
  public final RelativeLayout visibilityRow;

  @NonNull
  public final TextView windspeed;

  /**
   * bind passes its arguments in the same order as these parameters; since most are TextViews,
   * swapping two in either place still compiles but binds the wrong views to the fields.
   */
  public CurrentConditionsBinding(@NonNull MagicSizingFrameLayout rootView,
      @NonNull ImageView alertButton, @NonNull FrameLayout alertButtonFrame,
      @NonNull ImageView conditionImage, @NonNull TextView conditionText,
      @NonNull TextView currentsTimestamp, @NonNull TextView dewpoint, @NonNull TextView feelsLike,
      @NonNull SeekBar forecastSeekBar, @NonNull TextView humidity, @NonNull TextView pressure,
      @NonNull RelativeLayout pressureRow, @NonNull TextAutoFit temperature,
      @NonNull TextView tickText1, @NonNull TextView tickText2, @NonNull TextView tickText3,
      @NonNull TextView tickText4, @NonNull TextView tickText5, @NonNull TextView tickText6,
      @NonNull TextView tickText7, @NonNull LinearLayout timeMarkers, @NonNull TextView visibility,
      @NonNull RelativeLayout visibilityRow, @NonNull TextView windspeed) {
    this.rootView = rootView;
    this.alertButton = alertButton;
    this.alertButtonFrame = alertButtonFrame;
    this.conditionImage = conditionImage;
    this.conditionText = conditionText;
    this.currentsTimestamp = currentsTimestamp;
    this.dewpoint = dewpoint;
    this.feelsLike = feelsLike;
    this.forecastSeekBar = forecastSeekBar;
    this.humidity = humidity;
    this.pressure = pressure;
    this.pressureRow = pressureRow;
    this.temperature = temperature;
    this.tickText1 = tickText1;
    this.tickText2 = tickText2;
    this.tickText3 = tickText3;
    this.tickText4 = tickText4;
    this.tickText5 = tickText5;
    this.tickText6 = tickText6;
    this.tickText7 = tickText7;
    this.timeMarkers = timeMarkers;
    this.visibility = visibility;
    this.visibilityRow = visibilityRow;
    this.windspeed = windspeed;
  }

  @Override
  @NonNull
  public MagicSizingFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrentConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurrentConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater's return value the layout root; with true it would be
    // the parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.current_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrentConditionsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives all twenty-three checks one exit: each step writes id before
    // searching, so a break carries the ID not found. For example, if tickText3 is absent, the
    // twelve fields before the tick labels and tickText1 and tickText2 are found, id is
    // R.id.tickText3 at the break, and tickText4 onward are never searched.
    missingId: {
      id = R.id.alertButton;
      ImageView alertButton = ViewBindings.findChildViewById(rootView, id);
      if (alertButton == null) {
        break missingId;
      }

      id = R.id.alertButtonFrame;
      FrameLayout alertButtonFrame = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonFrame == null) {
        break missingId;
      }

      id = R.id.conditionImage;
      ImageView conditionImage = ViewBindings.findChildViewById(rootView, id);
      if (conditionImage == null) {
        break missingId;
      }

      id = R.id.conditionText;
      TextView conditionText = ViewBindings.findChildViewById(rootView, id);
      if (conditionText == null) {
        break missingId;
      }

      id = R.id.currentsTimestamp;
      TextView currentsTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (currentsTimestamp == null) {
        break missingId;
      }

      id = R.id.dewpoint;
      TextView dewpoint = ViewBindings.findChildViewById(rootView, id);
      if (dewpoint == null) {
        break missingId;
      }

      id = R.id.feelsLike;
      TextView feelsLike = ViewBindings.findChildViewById(rootView, id);
      if (feelsLike == null) {
        break missingId;
      }

      id = R.id.forecastSeekBar;
      SeekBar forecastSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (forecastSeekBar == null) {
        break missingId;
      }

      id = R.id.humidity;
      TextView humidity = ViewBindings.findChildViewById(rootView, id);
      if (humidity == null) {
        break missingId;
      }

      id = R.id.pressure;
      TextView pressure = ViewBindings.findChildViewById(rootView, id);
      if (pressure == null) {
        break missingId;
      }

      id = R.id.pressureRow;
      RelativeLayout pressureRow = ViewBindings.findChildViewById(rootView, id);
      if (pressureRow == null) {
        break missingId;
      }

      id = R.id.temperature;
      TextAutoFit temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.tickText1;
      TextView tickText1 = ViewBindings.findChildViewById(rootView, id);
      if (tickText1 == null) {
        break missingId;
      }

      id = R.id.tickText2;
      TextView tickText2 = ViewBindings.findChildViewById(rootView, id);
      if (tickText2 == null) {
        break missingId;
      }

      id = R.id.tickText3;
      TextView tickText3 = ViewBindings.findChildViewById(rootView, id);
      if (tickText3 == null) {
        break missingId;
      }

      id = R.id.tickText4;
      TextView tickText4 = ViewBindings.findChildViewById(rootView, id);
      if (tickText4 == null) {
        break missingId;
      }

      id = R.id.tickText5;
      TextView tickText5 = ViewBindings.findChildViewById(rootView, id);
      if (tickText5 == null) {
        break missingId;
      }

      id = R.id.tickText6;
      TextView tickText6 = ViewBindings.findChildViewById(rootView, id);
      if (tickText6 == null) {
        break missingId;
      }

      id = R.id.tickText7;
      TextView tickText7 = ViewBindings.findChildViewById(rootView, id);
      if (tickText7 == null) {
        break missingId;
      }

      id = R.id.timeMarkers;
      LinearLayout timeMarkers = ViewBindings.findChildViewById(rootView, id);
      if (timeMarkers == null) {
        break missingId;
      }

      id = R.id.visibility;
      TextView visibility = ViewBindings.findChildViewById(rootView, id);
      if (visibility == null) {
        break missingId;
      }

      id = R.id.visibilityRow;
      RelativeLayout visibilityRow = ViewBindings.findChildViewById(rootView, id);
      if (visibilityRow == null) {
        break missingId;
      }

      id = R.id.windspeed;
      TextView windspeed = ViewBindings.findChildViewById(rootView, id);
      if (windspeed == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeed; the root cast requires a
      // MagicSizingFrameLayout.
      return new CurrentConditionsBinding((MagicSizingFrameLayout) rootView, alertButton,
          alertButtonFrame, conditionImage, conditionText, currentsTimestamp, dewpoint, feelsLike,
          forecastSeekBar, humidity, pressure, pressureRow, temperature, tickText1, tickText2,
          tickText3, tickText4, tickText5, tickText6, tickText7, timeMarkers, visibility,
          visibilityRow, windspeed);
    }
    // getResourceName turns the stored int into a name of the form package:type/entry, for example
    // one ending in id/tickText3, which goes into the message.
    BindingErrors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
