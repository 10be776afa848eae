/*
 * Binds the views of the widget_forecast_days_small layout to typed final fields, so callers reach
 * them without their own lookups. A caller either inflates the layout through one of the inflate
 * overloads, which end in bind, or passes an already inflated tree straight to bind. bind looks up
 * every required child id under the root in a fixed order: day 1 through day 7, then placeName,
 * weatherLayout and widgetError. It builds the binding only when all of them are found. The first
 * absent id is turned into its resource name and handed to BindingErrors.fail.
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

/**
 * Holds only references fixed at construction, so one instance stays tied to the single view tree
 * it was built from; another tree needs a fresh inflate or bind.
 */
public final class WidgetForecastDaysSmallBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; bind fills it by casting the view it was given, so
   * that view has to be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The day1 to day7 fields repeat one five-view pattern per day (H, Icon, Layout, Name, Temp),
   * each found by its day_N_ id; code that fills the days by index has to map the index onto these
   * separately named fields.
   */
  @NonNull
  public final TextView day1H;

  @NonNull
  public final ImageView day1Icon;

  @NonNull
  public final LinearLayout day1Layout;

  @NonNull
  public final TextView day1Name;

  @NonNull
  public final TextView day1Temp;

  @NonNull
  public final TextView day2H;

  @NonNull
  public final ImageView day2Icon;

  @NonNull
  public final LinearLayout day2Layout;

  @NonNull
  public final TextView day2Name;

  @NonNull
  public final TextView day2Temp;

  @NonNull
  public final TextView day3H;

  @NonNull
  public final ImageView day3Icon;

  @NonNull
  public final LinearLayout day3Layout;

  @NonNull
  public final TextView day3Name;

  @NonNull
  public final TextView day3Temp;

  @NonNull
  public final TextView day4H;

  @NonNull
  public final ImageView day4Icon;

  @NonNull
  public final LinearLayout day4Layout;

  @NonNull
  public final TextView day4Name;

  @NonNull
  public final TextView day4Temp;

  @NonNull
  public final TextView day5H;

  @NonNull
  public final ImageView day5Icon;

  @NonNull
  public final LinearLayout day5Layout;

  @NonNull
  public final TextView day5Name;

  @NonNull
  public final TextView day5Temp;

  @NonNull
  public final TextView day6H;

  @NonNull
  public final ImageView day6Icon;

  @NonNull
  public final LinearLayout day6Layout;

  @NonNull
  public final TextView day6Name;

  @NonNull
  public final TextView day6Temp;

  @NonNull
  public final TextView day7H;

  @NonNull
  public final ImageView day7Icon;

  @NonNull
  public final LinearLayout day7Layout;

  @NonNull
  public final TextView day7Name;

  @NonNull
  public final TextView day7Temp;

  /**
   * Not a separate child: bind assigns it the same root object as rootView, so both fields refer
   * to one view.
   */
  @NonNull
  public final RelativeLayout forecastWidgetRootLayout;

  @NonNull
  public final TextView placeName;

  @NonNull
  public final LinearLayout weatherLayout;

  @NonNull
  public final TextView widgetError;

  /**
   * Only stores its arguments and does no lookup or null check of its own; a caller that skips
   * bind must pass views from the matching layout in exactly this parameter order.
   */
  public WidgetForecastDaysSmallBinding(@NonNull RelativeLayout rootView, @NonNull TextView day1H,
      @NonNull ImageView day1Icon, @NonNull LinearLayout day1Layout, @NonNull TextView day1Name,
      @NonNull TextView day1Temp, @NonNull TextView day2H, @NonNull ImageView day2Icon,
      @NonNull LinearLayout day2Layout, @NonNull TextView day2Name, @NonNull TextView day2Temp,
      @NonNull TextView day3H, @NonNull ImageView day3Icon, @NonNull LinearLayout day3Layout,
      @NonNull TextView day3Name, @NonNull TextView day3Temp, @NonNull TextView day4H,
      @NonNull ImageView day4Icon, @NonNull LinearLayout day4Layout, @NonNull TextView day4Name,
      @NonNull TextView day4Temp, @NonNull TextView day5H, @NonNull ImageView day5Icon,
      @NonNull LinearLayout day5Layout, @NonNull TextView day5Name, @NonNull TextView day5Temp,
      @NonNull TextView day6H, @NonNull ImageView day6Icon, @NonNull LinearLayout day6Layout,
      @NonNull TextView day6Name, @NonNull TextView day6Temp, @NonNull TextView day7H,
      @NonNull ImageView day7Icon, @NonNull LinearLayout day7Layout, @NonNull TextView day7Name,
      @NonNull TextView day7Temp, @NonNull RelativeLayout forecastWidgetRootLayout,
      @NonNull TextView placeName, @NonNull LinearLayout weatherLayout,
      @NonNull TextView widgetError) {
    this.rootView = rootView;
    this.day1H = day1H;
    this.day1Icon = day1Icon;
    this.day1Layout = day1Layout;
    this.day1Name = day1Name;
    this.day1Temp = day1Temp;
    this.day2H = day2H;
    this.day2Icon = day2Icon;
    this.day2Layout = day2Layout;
    this.day2Name = day2Name;
    this.day2Temp = day2Temp;
    this.day3H = day3H;
    this.day3Icon = day3Icon;
    this.day3Layout = day3Layout;
    this.day3Name = day3Name;
    this.day3Temp = day3Temp;
    this.day4H = day4H;
    this.day4Icon = day4Icon;
    this.day4Layout = day4Layout;
    this.day4Name = day4Name;
    this.day4Temp = day4Temp;
    this.day5H = day5H;
    this.day5Icon = day5Icon;
    this.day5Layout = day5Layout;
    this.day5Name = day5Name;
    this.day5Temp = day5Temp;
    this.day6H = day6H;
    this.day6Icon = day6Icon;
    this.day6Layout = day6Layout;
    this.day6Name = day6Name;
    this.day6Temp = day6Temp;
    this.day7H = day7H;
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
   * Satisfies ViewBinding by returning the stored root, the view that was inflated or passed to
   * bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the returned root is not placed in any hierarchy
   * and must be added by the caller.
   */
  @NonNull
  public static WidgetForecastDaysSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Shared path for both overloads: inflate the layout, optionally add it to parent, then run bind
   * on the new root.
   */
  @NonNull
  public static WidgetForecastDaysSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attachToParent is true, so inflate returns the
    // layout's own root rather than parent; parent still supplies layout params, and attaching is
    // done on the next lines.
    View root = inflater.inflate(R.layout.widget_forecast_days_small, parent, false);
    // Only when the caller asks; addView appends the root after any children parent already has.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run against the freshly inflated root, so a layout lacking any required id fails
    // here rather than later at a field access.
    return bind(root);
  }

  /**
   * Resolves every required id under rootView and returns a binding only if all are present; the
   * single local id carries the current lookup's resource id out of the labeled block to the error
   * path after it.
   */
  @NonNull
  public static WidgetForecastDaysSmallBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block at the first missing view, keeping its id for the report below.
    int id;
    missingId: {
      id = R.id.day_1_h;
      // findChildViewById looks for the id among the children of rootView and their descendants
      // and gives null when none matches; its generic result is cast to the local's type, so the
      // layout must declare a TextView here or a ClassCastException follows.
      TextView day1H = ViewBindings.findChildViewById(rootView, id);
      if (day1H == null) {
        break missingId;
      }

      // Lookups follow field order day by day, so when several ids are absent the report names the
      // earliest one; for example, with day_1_icon and day_3_name both absent, id still holds
      // R.id.day_1_icon at the break.
      id = R.id.day_1_icon;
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

      id = R.id.day_2_h;
      TextView day2H = ViewBindings.findChildViewById(rootView, id);
      if (day2H == null) {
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

      id = R.id.day_3_h;
      TextView day3H = ViewBindings.findChildViewById(rootView, id);
      if (day3H == null) {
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

      id = R.id.day_4_h;
      TextView day4H = ViewBindings.findChildViewById(rootView, id);
      if (day4H == null) {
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

      id = R.id.day_5_h;
      TextView day5H = ViewBindings.findChildViewById(rootView, id);
      if (day5H == null) {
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

      id = R.id.day_6_h;
      TextView day6H = ViewBindings.findChildViewById(rootView, id);
      if (day6H == null) {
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

      id = R.id.day_7_h;
      TextView day7H = ViewBindings.findChildViewById(rootView, id);
      if (day7H == null) {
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

      // A cast rather than a lookup, because this view is the root itself; it runs only after all
      // 35 day lookups succeed, so a root that is some other kind of ViewGroup throws
      // ClassCastException here instead of reaching the missing-id report.
      RelativeLayout forecastWidgetRootLayout = (RelativeLayout) rootView;

      // These three ids use camelCase, unlike the day_N_ ids. Renaming them in the layout XML
      // changes the R.id constants used here.
      id = R.id.placeName;
      // Checked just like the day views, so a layout with every day row but no placeName still
      // ends at the report below.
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

      // Reached only when every lookup found a view; the root is passed twice, once as rootView
      // and once as forecastWidgetRootLayout, matching the constructor's first and thirty-seventh
      // parameters.
      return new WidgetForecastDaysSmallBinding((RelativeLayout) rootView, day1H, day1Icon,
          day1Layout, day1Name, day1Temp, day2H, day2Icon, day2Layout, day2Name, day2Temp, day3H,
          day3Icon, day3Layout, day3Name, day3Temp, day4H, day4Icon, day4Layout, day4Name, day4Temp,
          day5H, day5Icon, day5Layout, day5Name, day5Temp, day6H, day6Icon, day6Layout, day6Name,
          day6Temp, day7H, day7Icon, day7Layout, day7Name, day7Temp, forecastWidgetRootLayout,
          placeName, weatherLayout, widgetError);
    }
    // getResourceName turns the int id into its full package:type/entry name, so an absent
    // day_2_temp, for example, is reported by that entry name rather than an opaque number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name; what happens next is decided by
    // BindingErrors.fail.
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if BindingErrors.fail returns; the method then yields null instead of a
    // binding.
    return null;
  }
}
