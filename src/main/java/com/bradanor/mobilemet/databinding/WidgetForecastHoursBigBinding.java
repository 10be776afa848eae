/*
 * Holds typed references to every view in the widget_forecast_hours_big layout, so callers reach
 * them without repeated id lookups. The inflate overloads build the view tree from the layout
 * resource, optionally attach it to a parent, and pass it to bind. bind looks up each required
 * child by id in a fixed order and hands them all to the constructor, which stores them in final
 * fields. The views form a current-conditions block, five parallel hour groups of eight views
 * each, a place name, a weather container and an error text. Once built, a binding's references
 * never change.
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
 * A view binding object for the layout/widget_forecast_hours_big.xml layout file.
 */
public final class WidgetForecastHoursBigBinding implements ViewBinding {
  /**
   * Top view of the inflated layout and the value getRoot returns. It is the same object as
   * forecastWidgetRootLayout, because bind passes the one root view into both constructor slots.
   */
  public final RelativeLayout root;

  @NonNull
  public final TextView currentCondition;

  @NonNull
  public final ImageView currentIcon;

  @NonNull
  public final TextView currentTemp;

  /**
   * Not found by id lookup. bind casts the root view itself to RelativeLayout, so this field and
   * root always point at the same view.
   */
  @NonNull
  public final RelativeLayout forecastWidgetRootLayout;

  /**
   * Each of the five hour groups has the same eight views with the same suffixes (H, HIcon, Icon,
   * Layout, Name, Temp, W, WIcon). When changing one group, change all five in the layout, the
   * fields, the constructor and bind, or the groups fall out of step.
   */
  @NonNull
  public final TextView hour1H;

  @NonNull
  public final ImageView hour1HIcon;

  @NonNull
  public final ImageView hour1Icon;

  @NonNull
  public final LinearLayout hour1Layout;

  @NonNull
  public final TextView hour1Name;

  @NonNull
  public final TextView hour1Temp;

  @NonNull
  public final TextView hour1W;

  @NonNull
  public final ImageView hour1WIcon;

  @NonNull
  public final TextView hour2H;

  @NonNull
  public final ImageView hour2HIcon;

  @NonNull
  public final ImageView hour2Icon;

  @NonNull
  public final LinearLayout hour2Layout;

  @NonNull
  public final TextView hour2Name;

  @NonNull
  public final TextView hour2Temp;

  @NonNull
  public final TextView hour2W;

  @NonNull
  public final ImageView hour2WIcon;

  @NonNull
  public final TextView hour3H;

  @NonNull
  public final ImageView hour3HIcon;

  @NonNull
  public final ImageView hour3Icon;

  @NonNull
  public final LinearLayout hour3Layout;

  @NonNull
  public final TextView hour3Name;

  @NonNull
  public final TextView hour3Temp;

  @NonNull
  public final TextView hour3W;

  @NonNull
  public final ImageView hour3WIcon;

  @NonNull
  public final TextView hour4H;

  @NonNull
  public final ImageView hour4HIcon;

  @NonNull
  public final ImageView hour4Icon;

  @NonNull
  public final LinearLayout hour4Layout;

  @NonNull
  public final TextView hour4Name;

  @NonNull
  public final TextView hour4Temp;

  @NonNull
  public final TextView hour4W;

  @NonNull
  public final ImageView hour4WIcon;

  @NonNull
  public final TextView hour5H;

  @NonNull
  public final ImageView hour5HIcon;

  @NonNull
  public final ImageView hour5Icon;

  @NonNull
  public final LinearLayout hour5Layout;

  @NonNull
  public final TextView hour5Name;

  @NonNull
  public final TextView hour5Temp;

  @NonNull
  public final TextView hour5W;

  @NonNull
  public final ImageView hour5WIcon;

  /**
   * The last three fields are looked up after all five hour groups, so they are reported as
   * missing only when every earlier view was found.
   */
  @NonNull
  public final TextView placeName;

  @NonNull
  public final LinearLayout weatherLayout;

  @NonNull
  public final TextView widgetError;

  /**
   * Stores each argument unchanged and performs no checks. bind is the path that guarantees every
   * argument is non-null. The parameter order must match the argument order in bind's return
   * statement: 48 positional views, many of the same type, so a swapped pair still compiles but
   * binds the wrong view.
   */
  public WidgetForecastHoursBigBinding(RelativeLayout rootView,
      TextView currentCondition, ImageView currentIcon,
      TextView currentTemp, RelativeLayout forecastWidgetRootLayout,
      TextView hour1H, ImageView hour1HIcon, ImageView hour1Icon,
      LinearLayout hour1Layout, TextView hour1Name, TextView hour1Temp,
      TextView hour1W, ImageView hour1WIcon, TextView hour2H,
      ImageView hour2HIcon, ImageView hour2Icon,
      LinearLayout hour2Layout, TextView hour2Name, TextView hour2Temp,
      TextView hour2W, ImageView hour2WIcon, TextView hour3H,
      ImageView hour3HIcon, ImageView hour3Icon,
      LinearLayout hour3Layout, TextView hour3Name, TextView hour3Temp,
      TextView hour3W, ImageView hour3WIcon, TextView hour4H,
      ImageView hour4HIcon, ImageView hour4Icon,
      LinearLayout hour4Layout, TextView hour4Name, TextView hour4Temp,
      TextView hour4W, ImageView hour4WIcon, TextView hour5H,
      ImageView hour5HIcon, ImageView hour5Icon,
      LinearLayout hour5Layout, TextView hour5Name, TextView hour5Temp,
      TextView hour5W, ImageView hour5WIcon, TextView placeName,
      LinearLayout weatherLayout, TextView widgetError) {
    // The incoming rootView is kept as root, while forecastWidgetRootLayout receives the same
    // object through its own parameter.
    this.root = rootView;
    this.currentCondition = currentCondition;
    this.currentIcon = currentIcon;
    this.currentTemp = currentTemp;
    this.forecastWidgetRootLayout = forecastWidgetRootLayout;
    this.hour1H = hour1H;
    this.hour1HIcon = hour1HIcon;
    this.hour1Icon = hour1Icon;
    this.hour1Layout = hour1Layout;
    this.hour1Name = hour1Name;
    this.hour1Temp = hour1Temp;
    this.hour1W = hour1W;
    this.hour1WIcon = hour1WIcon;
    this.hour2H = hour2H;
    this.hour2HIcon = hour2HIcon;
    this.hour2Icon = hour2Icon;
    this.hour2Layout = hour2Layout;
    this.hour2Name = hour2Name;
    this.hour2Temp = hour2Temp;
    this.hour2W = hour2W;
    this.hour2WIcon = hour2WIcon;
    this.hour3H = hour3H;
    this.hour3HIcon = hour3HIcon;
    this.hour3Icon = hour3Icon;
    this.hour3Layout = hour3Layout;
    this.hour3Name = hour3Name;
    this.hour3Temp = hour3Temp;
    this.hour3W = hour3W;
    this.hour3WIcon = hour3WIcon;
    this.hour4H = hour4H;
    this.hour4HIcon = hour4HIcon;
    this.hour4Icon = hour4Icon;
    this.hour4Layout = hour4Layout;
    this.hour4Name = hour4Name;
    this.hour4Temp = hour4Temp;
    this.hour4W = hour4W;
    this.hour4WIcon = hour4WIcon;
    this.hour5H = hour5H;
    this.hour5HIcon = hour5HIcon;
    this.hour5Icon = hour5Icon;
    this.hour5Layout = hour5Layout;
    this.hour5Name = hour5Name;
    this.hour5Temp = hour5Temp;
    this.hour5W = hour5W;
    this.hour5WIcon = hour5WIcon;
    this.placeName = placeName;
    this.weatherLayout = weatherLayout;
    this.widgetError = widgetError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The return type is narrowed from View to RelativeLayout, so callers get the concrete layout
    // type without casting.
    return root;
  }

  /**
   * Inflates with no parent and no attachment. The resulting tree has no parent-derived layout
   * params.
   */
  @NonNull
  public static WidgetForecastHoursBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument form, so both entry points share one inflate-then-bind path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetForecastHoursBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attachToParent is true. The parent only supplies layout
    // params during inflation, and attachment is done by hand below so the returned root is the
    // layout's own top view and not the parent.
    View root = inflater.inflate(R.layout.widget_forecast_hours_big, parent, false);
    // Attaching is done before bind. Either order gives the same lookups, because bind searches
    // only beneath the root view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child is reported from inside bind, so a bad layout surfaces during inflation
    // rather than at first field use.
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated tree. The root must be a RelativeLayout, or the
   * casts throw ClassCastException before any lookup that follows them.
   */
  @NonNull
  public static WidgetForecastHoursBigBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named after the block.
    int id;
    // Normal completion of this block never happens: it either returns a full binding from its
    // last statement or leaves through a break. Code after the block runs only when some lookup
    // came back null.
    missingId: {
      // Lookups run in a fixed order and stop at the first absent view. For example, if
      // currentCondition exists but currentIcon does not, the break leaves id holding
      // R.id.currentIcon, and no later id is tried.
      id = R.id.currentCondition;
      TextView currentCondition = ViewBindings.findChildViewById(rootView, id);
      if (currentCondition == null) {
        break missingId;
      }

      id = R.id.currentIcon;
      ImageView currentIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentIcon == null) {
        break missingId;
      }

      id = R.id.currentTemp;
      TextView currentTemp = ViewBindings.findChildViewById(rootView, id);
      if (currentTemp == null) {
        break missingId;
      }

      // The cast comes after three lookups and before the hour groups. A root of the wrong type
      // still throws, no matter which children exist.
      RelativeLayout forecastWidgetRootLayout = (RelativeLayout) rootView;

      // The hour groups are checked in order 1 to 5, and within each group in the same suffix
      // order as the fields, so the first missing view of the lowest group is the one reported.
      id = R.id.hour_1_h;
      TextView hour1H = ViewBindings.findChildViewById(rootView, id);
      if (hour1H == null) {
        break missingId;
      }

      id = R.id.hour_1_h_icon;
      ImageView hour1HIcon = ViewBindings.findChildViewById(rootView, id);
      if (hour1HIcon == null) {
        break missingId;
      }

      id = R.id.hour_1_icon;
      ImageView hour1Icon = ViewBindings.findChildViewById(rootView, id);
      if (hour1Icon == null) {
        break missingId;
      }

      id = R.id.hour_1_layout;
      LinearLayout hour1Layout = ViewBindings.findChildViewById(rootView, id);
      if (hour1Layout == null) {
        break missingId;
      }

      id = R.id.hour_1_name;
      TextView hour1Name = ViewBindings.findChildViewById(rootView, id);
      if (hour1Name == null) {
        break missingId;
      }

      id = R.id.hour_1_temp;
      TextView hour1Temp = ViewBindings.findChildViewById(rootView, id);
      if (hour1Temp == null) {
        break missingId;
      }

      id = R.id.hour_1_w;
      TextView hour1W = ViewBindings.findChildViewById(rootView, id);
      if (hour1W == null) {
        break missingId;
      }

      id = R.id.hour_1_w_icon;
      ImageView hour1WIcon = ViewBindings.findChildViewById(rootView, id);
      if (hour1WIcon == null) {
        break missingId;
      }

      id = R.id.hour_2_h;
      TextView hour2H = ViewBindings.findChildViewById(rootView, id);
      if (hour2H == null) {
        break missingId;
      }

      id = R.id.hour_2_h_icon;
      ImageView hour2HIcon = ViewBindings.findChildViewById(rootView, id);
      if (hour2HIcon == null) {
        break missingId;
      }

      id = R.id.hour_2_icon;
      ImageView hour2Icon = ViewBindings.findChildViewById(rootView, id);
      if (hour2Icon == null) {
        break missingId;
      }

      id = R.id.hour_2_layout;
      LinearLayout hour2Layout = ViewBindings.findChildViewById(rootView, id);
      if (hour2Layout == null) {
        break missingId;
      }

      id = R.id.hour_2_name;
      TextView hour2Name = ViewBindings.findChildViewById(rootView, id);
      if (hour2Name == null) {
        break missingId;
      }

      id = R.id.hour_2_temp;
      TextView hour2Temp = ViewBindings.findChildViewById(rootView, id);
      if (hour2Temp == null) {
        break missingId;
      }

      id = R.id.hour_2_w;
      TextView hour2W = ViewBindings.findChildViewById(rootView, id);
      if (hour2W == null) {
        break missingId;
      }

      id = R.id.hour_2_w_icon;
      ImageView hour2WIcon = ViewBindings.findChildViewById(rootView, id);
      if (hour2WIcon == null) {
        break missingId;
      }

      id = R.id.hour_3_h;
      TextView hour3H = ViewBindings.findChildViewById(rootView, id);
      if (hour3H == null) {
        break missingId;
      }

      id = R.id.hour_3_h_icon;
      ImageView hour3HIcon = ViewBindings.findChildViewById(rootView, id);
      if (hour3HIcon == null) {
        break missingId;
      }

      id = R.id.hour_3_icon;
      ImageView hour3Icon = ViewBindings.findChildViewById(rootView, id);
      if (hour3Icon == null) {
        break missingId;
      }

      id = R.id.hour_3_layout;
      LinearLayout hour3Layout = ViewBindings.findChildViewById(rootView, id);
      if (hour3Layout == null) {
        break missingId;
      }

      id = R.id.hour_3_name;
      TextView hour3Name = ViewBindings.findChildViewById(rootView, id);
      if (hour3Name == null) {
        break missingId;
      }

      id = R.id.hour_3_temp;
      TextView hour3Temp = ViewBindings.findChildViewById(rootView, id);
      if (hour3Temp == null) {
        break missingId;
      }

      id = R.id.hour_3_w;
      TextView hour3W = ViewBindings.findChildViewById(rootView, id);
      if (hour3W == null) {
        break missingId;
      }

      id = R.id.hour_3_w_icon;
      ImageView hour3WIcon = ViewBindings.findChildViewById(rootView, id);
      if (hour3WIcon == null) {
        break missingId;
      }

      id = R.id.hour_4_h;
      TextView hour4H = ViewBindings.findChildViewById(rootView, id);
      if (hour4H == null) {
        break missingId;
      }

      id = R.id.hour_4_h_icon;
      ImageView hour4HIcon = ViewBindings.findChildViewById(rootView, id);
      if (hour4HIcon == null) {
        break missingId;
      }

      id = R.id.hour_4_icon;
      ImageView hour4Icon = ViewBindings.findChildViewById(rootView, id);
      if (hour4Icon == null) {
        break missingId;
      }

      id = R.id.hour_4_layout;
      LinearLayout hour4Layout = ViewBindings.findChildViewById(rootView, id);
      if (hour4Layout == null) {
        break missingId;
      }

      id = R.id.hour_4_name;
      TextView hour4Name = ViewBindings.findChildViewById(rootView, id);
      if (hour4Name == null) {
        break missingId;
      }

      id = R.id.hour_4_temp;
      TextView hour4Temp = ViewBindings.findChildViewById(rootView, id);
      if (hour4Temp == null) {
        break missingId;
      }

      id = R.id.hour_4_w;
      TextView hour4W = ViewBindings.findChildViewById(rootView, id);
      if (hour4W == null) {
        break missingId;
      }

      id = R.id.hour_4_w_icon;
      ImageView hour4WIcon = ViewBindings.findChildViewById(rootView, id);
      if (hour4WIcon == null) {
        break missingId;
      }

      id = R.id.hour_5_h;
      TextView hour5H = ViewBindings.findChildViewById(rootView, id);
      if (hour5H == null) {
        break missingId;
      }

      id = R.id.hour_5_h_icon;
      ImageView hour5HIcon = ViewBindings.findChildViewById(rootView, id);
      if (hour5HIcon == null) {
        break missingId;
      }

      id = R.id.hour_5_icon;
      ImageView hour5Icon = ViewBindings.findChildViewById(rootView, id);
      if (hour5Icon == null) {
        break missingId;
      }

      id = R.id.hour_5_layout;
      LinearLayout hour5Layout = ViewBindings.findChildViewById(rootView, id);
      if (hour5Layout == null) {
        break missingId;
      }

      id = R.id.hour_5_name;
      TextView hour5Name = ViewBindings.findChildViewById(rootView, id);
      if (hour5Name == null) {
        break missingId;
      }

      id = R.id.hour_5_temp;
      TextView hour5Temp = ViewBindings.findChildViewById(rootView, id);
      if (hour5Temp == null) {
        break missingId;
      }

      id = R.id.hour_5_w;
      TextView hour5W = ViewBindings.findChildViewById(rootView, id);
      if (hour5W == null) {
        break missingId;
      }

      id = R.id.hour_5_w_icon;
      ImageView hour5WIcon = ViewBindings.findChildViewById(rootView, id);
      if (hour5WIcon == null) {
        break missingId;
      }

      // These three views sit outside the hour groups. Any one of them missing still blocks the
      // whole binding, because every lookup here is required.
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

      // Reached only when all 46 child lookups succeeded. The root appears twice, once cast for
      // root and once as forecastWidgetRootLayout.
      return new WidgetForecastHoursBigBinding((RelativeLayout) rootView, currentCondition,
          currentIcon, currentTemp, forecastWidgetRootLayout, hour1H, hour1HIcon, hour1Icon,
          hour1Layout, hour1Name, hour1Temp, hour1W, hour1WIcon, hour2H, hour2HIcon, hour2Icon,
          hour2Layout, hour2Name, hour2Temp, hour2W, hour2WIcon, hour3H, hour3HIcon, hour3Icon,
          hour3Layout, hour3Name, hour3Temp, hour3W, hour3WIcon, hour4H, hour4HIcon, hour4Icon,
          hour4Layout, hour4Name, hour4Temp, hour4W, hour4WIcon, hour5H, hour5HIcon, hour5Icon,
          hour5Layout, hour5Name, hour5Temp, hour5W, hour5WIcon, placeName, weatherLayout,
          widgetError);
    }
    // id still holds the value set just before the failed lookup, so the resolved name identifies
    // that view. getResourceName looks the id up in the root view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resolved resource name. If
    // BindingErrors.report returns instead of throwing, execution continues to the null return
    // below.
    BindingErrors.report("Missing required view with ID: ".concat(missingId));
    // Reached only after a missing child has been reported. Callers receive null rather than a
    // partly filled binding.
    return null;
  }
}
