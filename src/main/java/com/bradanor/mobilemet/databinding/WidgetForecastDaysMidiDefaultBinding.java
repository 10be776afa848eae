/*
 * Binds the views of the widget_forecast_days_midi_default layout to typed fields: seven day slots
 * of icon, container, name and temperature, plus place name, weather container, error text and the
 * root RelativeLayout. inflate builds the view tree from that layout and hands it to bind, which
 * looks up each child by ID and builds the binding only once every lookup succeeds. If a child is
 * missing, bind passes the resource name of the first missing ID to BindingErrors.reportError and
 * returns null instead of a binding. getRoot exposes the top view so callers can attach or display
 * the whole tree.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class WidgetForecastDaysMidiDefaultBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; bind casts the view it is given to
   * RelativeLayout, so a root of any other type throws ClassCastException there.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Each day slot from 1 to 7 has the same four views (icon, container, name, temperature), each
   * looked up under its own day_N_ ID in bind.
   */
  @NonNull
  public final ImageView day1Icon;

  @NonNull
  public final LinearLayout day1Layout;

  @NonNull
  public final TextView day1Name;

  @NonNull
  public final TextView day1Temp;

  @NonNull
  public final ImageView day2Icon;

  @NonNull
  public final LinearLayout day2Layout;

  @NonNull
  public final TextView day2Name;

  @NonNull
  public final TextView day2Temp;

  @NonNull
  public final ImageView day3Icon;

  @NonNull
  public final LinearLayout day3Layout;

  @NonNull
  public final TextView day3Name;

  @NonNull
  public final TextView day3Temp;

  @NonNull
  public final ImageView day4Icon;

  @NonNull
  public final LinearLayout day4Layout;

  @NonNull
  public final TextView day4Name;

  @NonNull
  public final TextView day4Temp;

  @NonNull
  public final ImageView day5Icon;

  @NonNull
  public final LinearLayout day5Layout;

  @NonNull
  public final TextView day5Name;

  @NonNull
  public final TextView day5Temp;

  @NonNull
  public final ImageView day6Icon;

  @NonNull
  public final LinearLayout day6Layout;

  @NonNull
  public final TextView day6Name;

  @NonNull
  public final TextView day6Temp;

  @NonNull
  public final ImageView day7Icon;

  @NonNull
  public final LinearLayout day7Layout;

  @NonNull
  public final TextView day7Name;

  @NonNull
  public final TextView day7Temp;

  /**
   * Holds the same object as rootView, because bind assigns it from a cast of the root view rather
   * than from a child lookup.
   */
  @NonNull
  public final RelativeLayout forecastWidgetRootLayout;

  @NonNull
  public final TextView placeName;

  @NonNull
  public final LinearLayout weatherLayout;

  /**
   * Looked up like the other children and required to exist, so a layout without a widgetError
   * view fails to bind.
   */
  @NonNull
  public final TextView widgetError;

  /**
   * Stores the given views as they are, without checks; bind is the path that checks every view
   * exists before calling this.
   */
  public WidgetForecastDaysMidiDefaultBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView day1Icon, @NonNull LinearLayout day1Layout,
      @NonNull TextView day1Name, @NonNull TextView day1Temp, @NonNull ImageView day2Icon,
      @NonNull LinearLayout day2Layout, @NonNull TextView day2Name, @NonNull TextView day2Temp,
      @NonNull ImageView day3Icon, @NonNull LinearLayout day3Layout, @NonNull TextView day3Name,
      @NonNull TextView day3Temp, @NonNull ImageView day4Icon, @NonNull LinearLayout day4Layout,
      @NonNull TextView day4Name, @NonNull TextView day4Temp, @NonNull ImageView day5Icon,
      @NonNull LinearLayout day5Layout, @NonNull TextView day5Name, @NonNull TextView day5Temp,
      @NonNull ImageView day6Icon, @NonNull LinearLayout day6Layout, @NonNull TextView day6Name,
      @NonNull TextView day6Temp, @NonNull ImageView day7Icon, @NonNull LinearLayout day7Layout,
      @NonNull TextView day7Name, @NonNull TextView day7Temp,
      @NonNull RelativeLayout forecastWidgetRootLayout, @NonNull TextView placeName,
      @NonNull LinearLayout weatherLayout, @NonNull TextView widgetError) {
    this.rootView = rootView;
    this.day1Icon = day1Icon;
    this.day1Layout = day1Layout;
    this.day1Name = day1Name;
    this.day1Temp = day1Temp;
    this.day2Icon = day2Icon;
    this.day2Layout = day2Layout;
    this.day2Name = day2Name;
    this.day2Temp = day2Temp;
    this.day3Icon = day3Icon;
    this.day3Layout = day3Layout;
    this.day3Name = day3Name;
    this.day3Temp = day3Temp;
    this.day4Icon = day4Icon;
    this.day4Layout = day4Layout;
    this.day4Name = day4Name;
    this.day4Temp = day4Temp;
    this.day5Icon = day5Icon;
    this.day5Layout = day5Layout;
    this.day5Name = day5Name;
    this.day5Temp = day5Temp;
    this.day6Icon = day6Icon;
    this.day6Layout = day6Layout;
    this.day6Name = day6Name;
    this.day6Temp = day6Temp;
    this.day7Icon = day7Icon;
    this.day7Layout = day7Layout;
    this.day7Name = day7Name;
    this.day7Temp = day7Temp;
    this.forecastWidgetRootLayout = forecastWidgetRootLayout;
    this.placeName = placeName;
    this.weatherLayout = weatherLayout;
    this.widgetError = widgetError;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the concrete layout type
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters from a parent.
   */
  @NonNull
  public static WidgetForecastDaysMidiDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, the inflater uses it to build layout parameters for the root even though
   * attachToParent decides separately whether the root is added to it.
   */
  @NonNull
  public static WidgetForecastDaysMidiDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned root is the layout's own top view
    // and not the parent; that keeps the cast in bind to RelativeLayout valid.
    View root = inflater.inflate(R.layout.widget_forecast_days_midi_default, parent, false);
    // Attaching happens here by hand after inflation; when attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child in a fixed order and stops at the first one not found. For
   * example, if day_3_name is missing, id holds R.id.day_3_name at the break, the message names
   * that ID, and day_3_temp and the later views are never looked up.
   */
  @NonNull
  public static WidgetForecastDaysMidiDefaultBinding bind(@NonNull View rootView) {
    // Set to each ID just before its lookup, so after a break it still holds the ID that failed
    // and the error message can name it.
    int id;
    // Labeled block: any break leaves it and skips the return of a new binding, landing on the
    // error reporting below it.
    missingId: {
      id = R.id.day_1_icon;
      // ViewBindings.findChildViewById searches the views under rootView for the ID and returns
      // null when none matches, which is what each null check tests.
      ImageView day1Icon = ViewBindings.findChildViewById(rootView, id);
      if (day1Icon == null) {
        break missingId;
      }

      id = R.id.day_1_layout;
      LinearLayout day1Layout = ViewBindings.findChildViewById(rootView, id);
      if (day1Layout == null) {
        break missingId;
      }

      id = R.id.day_1_name;
      TextView day1Name = ViewBindings.findChildViewById(rootView, id);
      if (day1Name == null) {
        break missingId;
      }

      id = R.id.day_1_temp;
      TextView day1Temp = ViewBindings.findChildViewById(rootView, id);
      if (day1Temp == null) {
        break missingId;
      }

      id = R.id.day_2_icon;
      ImageView day2Icon = ViewBindings.findChildViewById(rootView, id);
      if (day2Icon == null) {
        break missingId;
      }

      id = R.id.day_2_layout;
      LinearLayout day2Layout = ViewBindings.findChildViewById(rootView, id);
      if (day2Layout == null) {
        break missingId;
      }

      id = R.id.day_2_name;
      TextView day2Name = ViewBindings.findChildViewById(rootView, id);
      if (day2Name == null) {
        break missingId;
      }

      id = R.id.day_2_temp;
      TextView day2Temp = ViewBindings.findChildViewById(rootView, id);
      if (day2Temp == null) {
        break missingId;
      }

      id = R.id.day_3_icon;
      ImageView day3Icon = ViewBindings.findChildViewById(rootView, id);
      if (day3Icon == null) {
        break missingId;
      }

      id = R.id.day_3_layout;
      LinearLayout day3Layout = ViewBindings.findChildViewById(rootView, id);
      if (day3Layout == null) {
        break missingId;
      }

      id = R.id.day_3_name;
      TextView day3Name = ViewBindings.findChildViewById(rootView, id);
      if (day3Name == null) {
        break missingId;
      }

      id = R.id.day_3_temp;
      TextView day3Temp = ViewBindings.findChildViewById(rootView, id);
      if (day3Temp == null) {
        break missingId;
      }

      id = R.id.day_4_icon;
      ImageView day4Icon = ViewBindings.findChildViewById(rootView, id);
      if (day4Icon == null) {
        break missingId;
      }

      id = R.id.day_4_layout;
      LinearLayout day4Layout = ViewBindings.findChildViewById(rootView, id);
      if (day4Layout == null) {
        break missingId;
      }

      id = R.id.day_4_name;
      TextView day4Name = ViewBindings.findChildViewById(rootView, id);
      if (day4Name == null) {
        break missingId;
      }

      id = R.id.day_4_temp;
      TextView day4Temp = ViewBindings.findChildViewById(rootView, id);
      if (day4Temp == null) {
        break missingId;
      }

      id = R.id.day_5_icon;
      ImageView day5Icon = ViewBindings.findChildViewById(rootView, id);
      if (day5Icon == null) {
        break missingId;
      }

      id = R.id.day_5_layout;
      LinearLayout day5Layout = ViewBindings.findChildViewById(rootView, id);
      if (day5Layout == null) {
        break missingId;
      }

      id = R.id.day_5_name;
      TextView day5Name = ViewBindings.findChildViewById(rootView, id);
      if (day5Name == null) {
        break missingId;
      }

      id = R.id.day_5_temp;
      TextView day5Temp = ViewBindings.findChildViewById(rootView, id);
      if (day5Temp == null) {
        break missingId;
      }

      id = R.id.day_6_icon;
      ImageView day6Icon = ViewBindings.findChildViewById(rootView, id);
      if (day6Icon == null) {
        break missingId;
      }

      id = R.id.day_6_layout;
      LinearLayout day6Layout = ViewBindings.findChildViewById(rootView, id);
      if (day6Layout == null) {
        break missingId;
      }

      id = R.id.day_6_name;
      TextView day6Name = ViewBindings.findChildViewById(rootView, id);
      if (day6Name == null) {
        break missingId;
      }

      id = R.id.day_6_temp;
      TextView day6Temp = ViewBindings.findChildViewById(rootView, id);
      if (day6Temp == null) {
        break missingId;
      }

      id = R.id.day_7_icon;
      ImageView day7Icon = ViewBindings.findChildViewById(rootView, id);
      if (day7Icon == null) {
        break missingId;
      }

      id = R.id.day_7_layout;
      LinearLayout day7Layout = ViewBindings.findChildViewById(rootView, id);
      if (day7Layout == null) {
        break missingId;
      }

      id = R.id.day_7_name;
      TextView day7Name = ViewBindings.findChildViewById(rootView, id);
      if (day7Name == null) {
        break missingId;
      }

      id = R.id.day_7_temp;
      TextView day7Temp = ViewBindings.findChildViewById(rootView, id);
      if (day7Temp == null) {
        break missingId;
      }

      // No lookup or null check for this field, since the root itself is the view; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout forecastWidgetRootLayout = (RelativeLayout) rootView;

      id = R.id.placeName;
      TextView placeName = ViewBindings.findChildViewById(rootView, id);
      if (placeName == null) {
        break missingId;
      }

      id = R.id.weatherLayout;
      LinearLayout weatherLayout = ViewBindings.findChildViewById(rootView, id);
      if (weatherLayout == null) {
        break missingId;
      }

      id = R.id.widgetError;
      TextView widgetError = ViewBindings.findChildViewById(rootView, id);
      if (widgetError == null) {
        break missingId;
      }

      // Reached only when all thirty-one child lookups returned non-null, so every field of the
      // new binding refers to a found view.
      return new WidgetForecastDaysMidiDefaultBinding((RelativeLayout) rootView, day1Icon,
          day1Layout, day1Name, day1Temp, day2Icon, day2Layout, day2Name, day2Temp, day3Icon,
          day3Layout, day3Name, day3Temp, day4Icon, day4Layout, day4Name, day4Temp, day5Icon,
          day5Layout, day5Name, day5Temp, day6Icon, day6Layout, day6Name, day6Temp, day7Icon,
          day7Layout, day7Name, day7Temp, forecastWidgetRootLayout, placeName, weatherLayout,
          widgetError);
    }
    // Turns the failing numeric ID into its resource name so the message names the view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportError("Missing required view with ID: ".concat(missingId));
    // Callers receive null when any required view is missing, despite the NonNull annotation on
    // the method, so they must be ready for it.
    return null;
  }
}
