/*
 * Binds the widget_forecast_days_big_default layout to typed view references. inflate turns the
 * layout resource into a view tree and passes its root to bind. bind looks up each required child
 * by resource id and hands the results to the constructor. The instance then exposes the root
 * RelativeLayout, three views named current*, seven day groups of eight views each, and a place
 * name, weather layout and error text view as final fields. Callers either use inflate or call
 * bind on a root they already hold; the constructor does no lookup. A missing child makes bind
 * report the first absent id through BindingErrors.fail instead of building an instance.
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
 * Holds one final reference per view, fixed when bind ran. If views are later removed or replaced
 * in the tree, these fields keep pointing at the views that were found.
 */
public final class WidgetForecastDaysBigDefaultBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout. getRoot returns it, and
   * forecastWidgetRootLayout holds the same object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView currentCondition;

  @NonNull
  public final ImageView currentIcon;

  @NonNull
  public final TextView currentTemp;

  @NonNull
  public final TextView day1H;

  @NonNull
  public final ImageView day1HIcon;

  @NonNull
  public final ImageView day1Icon;

  /**
   * Each day N group (1 through 7) has the same eight fields. Their ids follow the day_N_ pattern
   * seen in bind; for example, day1WIcon comes from R.id.day_1_w_icon and day1Layout from
   * R.id.day_1_layout.
   */
  @NonNull
  public final LinearLayout day1Layout;

  @NonNull
  public final TextView day1Name;

  @NonNull
  public final TextView day1Temp;

  @NonNull
  public final TextView day1W;

  @NonNull
  public final ImageView day1WIcon;

  @NonNull
  public final TextView day2H;

  @NonNull
  public final ImageView day2HIcon;

  @NonNull
  public final ImageView day2Icon;

  @NonNull
  public final LinearLayout day2Layout;

  @NonNull
  public final TextView day2Name;

  @NonNull
  public final TextView day2Temp;

  @NonNull
  public final TextView day2W;

  @NonNull
  public final ImageView day2WIcon;

  @NonNull
  public final TextView day3H;

  @NonNull
  public final ImageView day3HIcon;

  @NonNull
  public final ImageView day3Icon;

  @NonNull
  public final LinearLayout day3Layout;

  @NonNull
  public final TextView day3Name;

  @NonNull
  public final TextView day3Temp;

  @NonNull
  public final TextView day3W;

  @NonNull
  public final ImageView day3WIcon;

  @NonNull
  public final TextView day4H;

  @NonNull
  public final ImageView day4HIcon;

  @NonNull
  public final ImageView day4Icon;

  @NonNull
  public final LinearLayout day4Layout;

  @NonNull
  public final TextView day4Name;

  @NonNull
  public final TextView day4Temp;

  @NonNull
  public final TextView day4W;

  @NonNull
  public final ImageView day4WIcon;

  @NonNull
  public final TextView day5H;

  @NonNull
  public final ImageView day5HIcon;

  @NonNull
  public final ImageView day5Icon;

  @NonNull
  public final LinearLayout day5Layout;

  @NonNull
  public final TextView day5Name;

  @NonNull
  public final TextView day5Temp;

  @NonNull
  public final TextView day5W;

  @NonNull
  public final ImageView day5WIcon;

  @NonNull
  public final TextView day6H;

  @NonNull
  public final ImageView day6HIcon;

  @NonNull
  public final ImageView day6Icon;

  @NonNull
  public final LinearLayout day6Layout;

  @NonNull
  public final TextView day6Name;

  @NonNull
  public final TextView day6Temp;

  @NonNull
  public final TextView day6W;

  @NonNull
  public final ImageView day6WIcon;

  @NonNull
  public final TextView day7H;

  @NonNull
  public final ImageView day7HIcon;

  @NonNull
  public final ImageView day7Icon;

  @NonNull
  public final LinearLayout day7Layout;

  @NonNull
  public final TextView day7Name;

  @NonNull
  public final TextView day7Temp;

  @NonNull
  public final TextView day7W;

  @NonNull
  public final ImageView day7WIcon;

  /**
   * Not looked up by id. bind sets it to the root cast to RelativeLayout, so it is the same object
   * as rootView rather than a child of it.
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
   * Stores each argument exactly as given, with no lookup and no null check; bind reaches this
   * only after every lookup has returned a view. Many parameters share a type and are matched by
   * position, so swapping two TextView arguments still compiles but binds the wrong fields.
   */
  public WidgetForecastDaysBigDefaultBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView currentCondition, @NonNull ImageView currentIcon,
      @NonNull TextView currentTemp, @NonNull TextView day1H, @NonNull ImageView day1HIcon,
      @NonNull ImageView day1Icon, @NonNull LinearLayout day1Layout, @NonNull TextView day1Name,
      @NonNull TextView day1Temp, @NonNull TextView day1W, @NonNull ImageView day1WIcon,
      @NonNull TextView day2H, @NonNull ImageView day2HIcon, @NonNull ImageView day2Icon,
      @NonNull LinearLayout day2Layout, @NonNull TextView day2Name, @NonNull TextView day2Temp,
      @NonNull TextView day2W, @NonNull ImageView day2WIcon, @NonNull TextView day3H,
      @NonNull ImageView day3HIcon, @NonNull ImageView day3Icon, @NonNull LinearLayout day3Layout,
      @NonNull TextView day3Name, @NonNull TextView day3Temp, @NonNull TextView day3W,
      @NonNull ImageView day3WIcon, @NonNull TextView day4H, @NonNull ImageView day4HIcon,
      @NonNull ImageView day4Icon, @NonNull LinearLayout day4Layout, @NonNull TextView day4Name,
      @NonNull TextView day4Temp, @NonNull TextView day4W, @NonNull ImageView day4WIcon,
      @NonNull TextView day5H, @NonNull ImageView day5HIcon, @NonNull ImageView day5Icon,
      @NonNull LinearLayout day5Layout, @NonNull TextView day5Name, @NonNull TextView day5Temp,
      @NonNull TextView day5W, @NonNull ImageView day5WIcon, @NonNull TextView day6H,
      @NonNull ImageView day6HIcon, @NonNull ImageView day6Icon, @NonNull LinearLayout day6Layout,
      @NonNull TextView day6Name, @NonNull TextView day6Temp, @NonNull TextView day6W,
      @NonNull ImageView day6WIcon, @NonNull TextView day7H, @NonNull ImageView day7HIcon,
      @NonNull ImageView day7Icon, @NonNull LinearLayout day7Layout, @NonNull TextView day7Name,
      @NonNull TextView day7Temp, @NonNull TextView day7W, @NonNull ImageView day7WIcon,
      @NonNull RelativeLayout forecastWidgetRootLayout, @NonNull TextView placeName,
      @NonNull LinearLayout weatherLayout, @NonNull TextView widgetError) {
    this.rootView = rootView;
    this.currentCondition = currentCondition;
    this.currentIcon = currentIcon;
    this.currentTemp = currentTemp;
    this.day1H = day1H;
    this.day1HIcon = day1HIcon;
    this.day1Icon = day1Icon;
    this.day1Layout = day1Layout;
    this.day1Name = day1Name;
    this.day1Temp = day1Temp;
    this.day1W = day1W;
    this.day1WIcon = day1WIcon;
    this.day2H = day2H;
    this.day2HIcon = day2HIcon;
    this.day2Icon = day2Icon;
    this.day2Layout = day2Layout;
    this.day2Name = day2Name;
    this.day2Temp = day2Temp;
    this.day2W = day2W;
    this.day2WIcon = day2WIcon;
    this.day3H = day3H;
    this.day3HIcon = day3HIcon;
    this.day3Icon = day3Icon;
    this.day3Layout = day3Layout;
    this.day3Name = day3Name;
    this.day3Temp = day3Temp;
    this.day3W = day3W;
    this.day3WIcon = day3WIcon;
    this.day4H = day4H;
    this.day4HIcon = day4HIcon;
    this.day4Icon = day4Icon;
    this.day4Layout = day4Layout;
    this.day4Name = day4Name;
    this.day4Temp = day4Temp;
    this.day4W = day4W;
    this.day4WIcon = day4WIcon;
    this.day5H = day5H;
    this.day5HIcon = day5HIcon;
    this.day5Icon = day5Icon;
    this.day5Layout = day5Layout;
    this.day5Name = day5Name;
    this.day5Temp = day5Temp;
    this.day5W = day5W;
    this.day5WIcon = day5WIcon;
    this.day6H = day6H;
    this.day6HIcon = day6HIcon;
    this.day6Icon = day6Icon;
    this.day6Layout = day6Layout;
    this.day6Name = day6Name;
    this.day6Temp = day6Temp;
    this.day6W = day6W;
    this.day6WIcon = day6WIcon;
    this.day7H = day7H;
    this.day7HIcon = day7HIcon;
    this.day7Icon = day7Icon;
    this.day7Layout = day7Layout;
    this.day7Name = day7Name;
    this.day7Temp = day7Temp;
    this.day7W = day7W;
    this.day7WIcon = day7WIcon;
    this.forecastWidgetRootLayout = forecastWidgetRootLayout;
    this.placeName = placeName;
    this.weatherLayout = weatherLayout;
    this.widgetError = widgetError;
  }

  /**
   * Meets the ViewBinding contract by returning the same RelativeLayout instance that bind
   * received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false. The root comes back detached, and no parent
   * is available to build its layout params.
   */
  @NonNull
  public static WidgetForecastDaysBigDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the view tree and binds it. When attachToParent is true, parent must be non-null,
   * because parent.addView is called on it directly.
   */
  @NonNull
  public static WidgetForecastDaysBigDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here, even when a parent is given, lets the inflater use parent to build the
    // root's layout params while returning the layout's own root rather than the parent. Attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.widget_forecast_days_big_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach. If a required id is then missing, the root has already
    // been added to parent when the failure is reported.
    return bind(root);
  }

  /**
   * Walks a fixed list of ids inside a labeled block. Each step assigns id before its lookup, so
   * when a lookup comes back null, id still names the view that failed. For example, if day_3_w is
   * absent, lookups stop there, id equals R.id.day_3_w, and the error names that resource.
   */
  @NonNull
  public static WidgetForecastDaysBigDefaultBinding bind(@NonNull View rootView) {
    // Declared outside the block so the failure path after it can still read the id of the lookup
    // that missed.
    int id;
    // Any break missingId jumps past the return below to the failure path. Normal completion of
    // the block always ends in that return, so the code after the block runs only after a miss.
    missingId: {
      id = R.id.currentCondition;
      // findChildViewById returns null when no view with this id is found under rootView, and each
      // null check breaks out at once, skipping all later lookups. Its result is generic, so if
      // the view found has a different class than the local variable, the assignment throws
      // ClassCastException rather than yielding null.
      TextView currentCondition = ViewBindings.findChildViewById(rootView, id);
      if (currentCondition == null) {
        break missingId;
      }

      id = R.id.currentIcon;
      ImageView currentIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentIcon == null) {
        break missingId;
      }

      // The three current* views are checked before any day view. If both a current* view and a
      // day view are missing, the current* id is the one reported.
      id = R.id.currentTemp;
      TextView currentTemp = ViewBindings.findChildViewById(rootView, id);
      if (currentTemp == null) {
        break missingId;
      }

      // Day lookups run from day 1 to day 7. Within each day the order is h, h_icon, icon, layout,
      // name, temp, w, w_icon, and this order decides which id is reported when several are
      // missing.
      id = R.id.day_1_h;
      TextView day1H = ViewBindings.findChildViewById(rootView, id);
      if (day1H == null) {
        break missingId;
      }

      id = R.id.day_1_h_icon;
      ImageView day1HIcon = ViewBindings.findChildViewById(rootView, id);
      if (day1HIcon == null) {
        break missingId;
      }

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

      id = R.id.day_1_w;
      TextView day1W = ViewBindings.findChildViewById(rootView, id);
      if (day1W == null) {
        break missingId;
      }

      id = R.id.day_1_w_icon;
      ImageView day1WIcon = ViewBindings.findChildViewById(rootView, id);
      if (day1WIcon == null) {
        break missingId;
      }

      // Same eight lookups for day 2. A miss here means every day 1 and current* view was found.
      id = R.id.day_2_h;
      TextView day2H = ViewBindings.findChildViewById(rootView, id);
      if (day2H == null) {
        break missingId;
      }

      id = R.id.day_2_h_icon;
      ImageView day2HIcon = ViewBindings.findChildViewById(rootView, id);
      if (day2HIcon == null) {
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

      id = R.id.day_2_w;
      TextView day2W = ViewBindings.findChildViewById(rootView, id);
      if (day2W == null) {
        break missingId;
      }

      id = R.id.day_2_w_icon;
      ImageView day2WIcon = ViewBindings.findChildViewById(rootView, id);
      if (day2WIcon == null) {
        break missingId;
      }

      id = R.id.day_3_h;
      TextView day3H = ViewBindings.findChildViewById(rootView, id);
      if (day3H == null) {
        break missingId;
      }

      id = R.id.day_3_h_icon;
      ImageView day3HIcon = ViewBindings.findChildViewById(rootView, id);
      if (day3HIcon == null) {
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

      id = R.id.day_3_w;
      TextView day3W = ViewBindings.findChildViewById(rootView, id);
      if (day3W == null) {
        break missingId;
      }

      id = R.id.day_3_w_icon;
      ImageView day3WIcon = ViewBindings.findChildViewById(rootView, id);
      if (day3WIcon == null) {
        break missingId;
      }

      id = R.id.day_4_h;
      TextView day4H = ViewBindings.findChildViewById(rootView, id);
      if (day4H == null) {
        break missingId;
      }

      id = R.id.day_4_h_icon;
      ImageView day4HIcon = ViewBindings.findChildViewById(rootView, id);
      if (day4HIcon == null) {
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

      id = R.id.day_4_w;
      TextView day4W = ViewBindings.findChildViewById(rootView, id);
      if (day4W == null) {
        break missingId;
      }

      id = R.id.day_4_w_icon;
      ImageView day4WIcon = ViewBindings.findChildViewById(rootView, id);
      if (day4WIcon == null) {
        break missingId;
      }

      id = R.id.day_5_h;
      TextView day5H = ViewBindings.findChildViewById(rootView, id);
      if (day5H == null) {
        break missingId;
      }

      id = R.id.day_5_h_icon;
      ImageView day5HIcon = ViewBindings.findChildViewById(rootView, id);
      if (day5HIcon == null) {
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

      id = R.id.day_5_w;
      TextView day5W = ViewBindings.findChildViewById(rootView, id);
      if (day5W == null) {
        break missingId;
      }

      id = R.id.day_5_w_icon;
      ImageView day5WIcon = ViewBindings.findChildViewById(rootView, id);
      if (day5WIcon == null) {
        break missingId;
      }

      id = R.id.day_6_h;
      TextView day6H = ViewBindings.findChildViewById(rootView, id);
      if (day6H == null) {
        break missingId;
      }

      id = R.id.day_6_h_icon;
      ImageView day6HIcon = ViewBindings.findChildViewById(rootView, id);
      if (day6HIcon == null) {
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

      id = R.id.day_6_w;
      TextView day6W = ViewBindings.findChildViewById(rootView, id);
      if (day6W == null) {
        break missingId;
      }

      id = R.id.day_6_w_icon;
      ImageView day6WIcon = ViewBindings.findChildViewById(rootView, id);
      if (day6WIcon == null) {
        break missingId;
      }

      // The day 7 group is the last one looked up before the root cast below.
      id = R.id.day_7_h;
      TextView day7H = ViewBindings.findChildViewById(rootView, id);
      if (day7H == null) {
        break missingId;
      }

      id = R.id.day_7_h_icon;
      ImageView day7HIcon = ViewBindings.findChildViewById(rootView, id);
      if (day7HIcon == null) {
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

      id = R.id.day_7_w;
      TextView day7W = ViewBindings.findChildViewById(rootView, id);
      if (day7W == null) {
        break missingId;
      }

      id = R.id.day_7_w_icon;
      ImageView day7WIcon = ViewBindings.findChildViewById(rootView, id);
      if (day7WIcon == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for, which throws ClassCastException if the
      // root is not a RelativeLayout. Because this comes after the day 7 lookups, a missing day
      // view is reported before a wrong root type is detected.
      RelativeLayout forecastWidgetRootLayout = (RelativeLayout) rootView;

      // The last three views are checked after the cast. A root of the wrong type therefore fails
      // with ClassCastException even if one of these ids is also missing.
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

      // Reached only when every lookup above succeeded, so each argument is a view found under
      // rootView, apart from the two RelativeLayout arguments, which are the root itself. rootView
      // is cast a second time here, giving the same object as forecastWidgetRootLayout.
      return new WidgetForecastDaysBigDefaultBinding((RelativeLayout) rootView, currentCondition,
          currentIcon, currentTemp, day1H, day1HIcon, day1Icon, day1Layout, day1Name, day1Temp,
          day1W, day1WIcon, day2H, day2HIcon, day2Icon, day2Layout, day2Name, day2Temp, day2W,
          day2WIcon, day3H, day3HIcon, day3Icon, day3Layout, day3Name, day3Temp, day3W, day3WIcon,
          day4H, day4HIcon, day4Icon, day4Layout, day4Name, day4Temp, day4W, day4WIcon, day5H,
          day5HIcon, day5Icon, day5Layout, day5Name, day5Temp, day5W, day5WIcon, day6H, day6HIcon,
          day6Icon, day6Layout, day6Name, day6Temp, day6W, day6WIcon, day7H, day7HIcon, day7Icon,
          day7Layout, day7Name, day7Temp, day7W, day7WIcon, forecastWidgetRootLayout, placeName,
          weatherLayout, widgetError);
    }
    // Reached only through a break, with id holding the last id assigned. For example, if every
    // lookup through day_2_w succeeds but day_2_w_icon is null, id is R.id.day_2_w_icon.
    // getResourceName turns it into the full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, so the log or error
    // identifies the one view that stopped binding, not every missing view.
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    // Runs only if BindingErrors.fail returns normally. bind then returns null, so no binding
    // built from a partial set of views is ever created.
    return null;
  }
}
