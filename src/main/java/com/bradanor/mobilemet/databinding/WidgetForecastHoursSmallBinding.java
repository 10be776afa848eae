/*
 * Wraps a view tree inflated from the widget_forecast_hours_small layout and exposes twenty-five
 * of its views as final fields, so callers reach each view without repeated id lookups. Both
 * inflate overloads build the tree and hand it to bind. bind looks up every required child by id
 * in a fixed order and calls the constructor only if all of them are found. When a child is
 * missing, bind stops at that id, turns it into a resource name and reports it through
 * BindingErrors instead of building the object.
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

public final class WidgetForecastHoursSmallBinding implements ViewBinding {
  /**
   * Root of the bound tree, as returned by getRoot. bind fills it with the same view it searched
   * for children.
   */
  public final RelativeLayout rootView;

  /**
   * Points to the same object as rootView, because bind casts the root itself rather than
   * searching for a child with this name.
   */
  @NonNull
  public final RelativeLayout forecastWidgetRootLayout;

  /**
   * Each of hour slots 1 to 5 has four fields: an icon, a container layout, a name text and a
   * temperature text. All of them are found by id under the root.
   */
  @NonNull
  public final ImageView hour1Icon;

  @NonNull
  public final LinearLayout hour1Layout;

  @NonNull
  public final TextView hour1Name;

  @NonNull
  public final TextView hour1Temp;

  @NonNull
  public final ImageView hour2Icon;

  @NonNull
  public final LinearLayout hour2Layout;

  @NonNull
  public final TextView hour2Name;

  @NonNull
  public final TextView hour2Temp;

  @NonNull
  public final ImageView hour3Icon;

  @NonNull
  public final LinearLayout hour3Layout;

  @NonNull
  public final TextView hour3Name;

  @NonNull
  public final TextView hour3Temp;

  @NonNull
  public final ImageView hour4Icon;

  @NonNull
  public final LinearLayout hour4Layout;

  @NonNull
  public final TextView hour4Name;

  @NonNull
  public final TextView hour4Temp;

  @NonNull
  public final ImageView hour5Icon;

  @NonNull
  public final LinearLayout hour5Layout;

  @NonNull
  public final TextView hour5Name;

  @NonNull
  public final TextView hour5Temp;

  @NonNull
  public final TextView placeName;

  @NonNull
  public final LinearLayout weatherLayout;

  @NonNull
  public final TextView widgetError;

  /**
   * Only stores the references and does no lookup or check of its own. The non-null contract of
   * the fields therefore rests on the caller, which bind meets by testing each view before this
   * call.
   */
  public WidgetForecastHoursSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout forecastWidgetRootLayout, @NonNull ImageView hour1Icon,
      @NonNull LinearLayout hour1Layout, @NonNull TextView hour1Name, @NonNull TextView hour1Temp,
      @NonNull ImageView hour2Icon, @NonNull LinearLayout hour2Layout, @NonNull TextView hour2Name,
      @NonNull TextView hour2Temp, @NonNull ImageView hour3Icon, @NonNull LinearLayout hour3Layout,
      @NonNull TextView hour3Name, @NonNull TextView hour3Temp, @NonNull ImageView hour4Icon,
      @NonNull LinearLayout hour4Layout, @NonNull TextView hour4Name, @NonNull TextView hour4Temp,
      @NonNull ImageView hour5Icon, @NonNull LinearLayout hour5Layout, @NonNull TextView hour5Name,
      @NonNull TextView hour5Temp, @NonNull TextView placeName, @NonNull LinearLayout weatherLayout,
      @NonNull TextView widgetError) {
    this.rootView = rootView;
    this.forecastWidgetRootLayout = forecastWidgetRootLayout;
    this.hour1Icon = hour1Icon;
    this.hour1Layout = hour1Layout;
    this.hour1Name = hour1Name;
    this.hour1Temp = hour1Temp;
    this.hour2Icon = hour2Icon;
    this.hour2Layout = hour2Layout;
    this.hour2Name = hour2Name;
    this.hour2Temp = hour2Temp;
    this.hour3Icon = hour3Icon;
    this.hour3Layout = hour3Layout;
    this.hour3Name = hour3Name;
    this.hour3Temp = hour3Temp;
    this.hour4Icon = hour4Icon;
    this.hour4Layout = hour4Layout;
    this.hour4Name = hour4Name;
    this.hour4Temp = hour4Temp;
    this.hour5Icon = hour5Icon;
    this.hour5Layout = hour5Layout;
    this.hour5Name = hour5Name;
    this.hour5Temp = hour5Temp;
    this.placeName = placeName;
    this.weatherLayout = weatherLayout;
    this.widgetError = widgetError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetForecastHoursSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetForecastHoursSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false. The inflater can then take layout params from
    // the parent while the returned view stays the inflated root, and attaching is left to the
    // explicit addView below.
    View root = inflater.inflate(R.layout.widget_forecast_hours_small, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first stores its resource id in id. On the first null, the labelled break leaves
   * the block with that id still set. For example, if every view through hour_2_name is present
   * but hour_2_temp is not, id ends as R.id.hour_2_temp and no later lookup runs.
   */
  @NonNull
  public static WidgetForecastHoursSmallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // The root must itself be a RelativeLayout; any other view type fails here with
      // ClassCastException before any child is checked.
      RelativeLayout forecastWidgetRootLayout = (RelativeLayout) rootView;

      // findChildViewById searches the descendants of the root, not the root itself. It yields
      // null when the root is not a ViewGroup or when no descendant has the id.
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

      // Reached only when all twenty-three child lookups succeeded. The root is cast again for
      // rootView, so both root fields share one object.
      return new WidgetForecastHoursSmallBinding((RelativeLayout) rootView, forecastWidgetRootLayout,
          hour1Icon, hour1Layout, hour1Name, hour1Temp, hour2Icon, hour2Layout, hour2Name, hour2Temp,
          hour3Icon, hour3Layout, hour3Name, hour3Temp, hour4Icon, hour4Layout, hour4Name, hour4Temp,
          hour5Icon, hour5Layout, hour5Name, hour5Temp, placeName, weatherLayout, widgetError);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // string, for example one ending in id/hour_2_temp, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Reporting is left to BindingErrors; the return after it runs only if that call comes back
    // normally.
    BindingErrors.missingViewWithGivenId("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
