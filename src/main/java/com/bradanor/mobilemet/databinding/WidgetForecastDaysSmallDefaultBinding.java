/*
 * Holds typed references to the views of the widget_forecast_days_small_default layout: a
 * RelativeLayout root, seven numbered day groups of five views each, and a place-name text view.
 * The two inflate methods inflate that layout and pass its root to bind. bind looks up each
 * required view by id in a fixed order and, on the first one missing, reports its resource name
 * through BindingErrors.fail. Only a complete lookup reaches the constructor, which stores the
 * references in public final fields. getRoot hands back the root so a caller can attach or display
 * it.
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

public final class WidgetForecastDaysSmallDefaultBinding implements ViewBinding {
    /**
     * Root of the bound hierarchy, returned by getRoot; when built through bind it is the same
     * object as forecastWidgetRootLayout.
     */
    public final android.widget.RelativeLayout rootView;

    /**
     * First of seven day groups, numbered 1 to 7, each made of an H text view, an icon, a
     * LinearLayout, a name and a temp text view, matching the ids day_N_h, day_N_icon,
     * day_N_layout, day_N_name and day_N_temp; any code that fills the widget per day reads these
     * by number.
     */
    @NonNull
    public final android.widget.TextView day1H;

    @NonNull
    public final android.widget.ImageView day1Icon;

    @NonNull
    public final android.widget.LinearLayout day1Layout;

    @NonNull
    public final android.widget.TextView day1Name;

    @NonNull
    public final android.widget.TextView day1Temp;

    /**
     * Day 2 group, laid out the same way as day 1; a change to one group's views or ids has to be
     * made in all seven, in the fields, the constructor and bind alike.
     */
    @NonNull
    public final android.widget.TextView day2H;

    @NonNull
    public final android.widget.ImageView day2Icon;

    @NonNull
    public final android.widget.LinearLayout day2Layout;

    @NonNull
    public final android.widget.TextView day2Name;

    @NonNull
    public final android.widget.TextView day2Temp;

    @NonNull
    public final android.widget.TextView day3H;

    @NonNull
    public final android.widget.ImageView day3Icon;

    @NonNull
    public final android.widget.LinearLayout day3Layout;

    @NonNull
    public final android.widget.TextView day3Name;

    @NonNull
    public final android.widget.TextView day3Temp;

    @NonNull
    public final android.widget.TextView day4H;

    @NonNull
    public final android.widget.ImageView day4Icon;

    @NonNull
    public final android.widget.LinearLayout day4Layout;

    @NonNull
    public final android.widget.TextView day4Name;

    @NonNull
    public final android.widget.TextView day4Temp;

    @NonNull
    public final android.widget.TextView day5H;

    @NonNull
    public final android.widget.ImageView day5Icon;

    @NonNull
    public final android.widget.LinearLayout day5Layout;

    @NonNull
    public final android.widget.TextView day5Name;

    @NonNull
    public final android.widget.TextView day5Temp;

    @NonNull
    public final android.widget.TextView day6H;

    @NonNull
    public final android.widget.ImageView day6Icon;

    @NonNull
    public final android.widget.LinearLayout day6Layout;

    @NonNull
    public final android.widget.TextView day6Name;

    @NonNull
    public final android.widget.TextView day6Temp;

    @NonNull
    public final android.widget.TextView day7H;

    @NonNull
    public final android.widget.ImageView day7Icon;

    @NonNull
    public final android.widget.LinearLayout day7Layout;

    @NonNull
    public final android.widget.TextView day7Name;

    @NonNull
    public final android.widget.TextView day7Temp;

    /**
     * Filled by bind from the root view itself rather than from an id lookup, so it always equals
     * rootView for instances made by bind.
     */
    @NonNull
    public final android.widget.RelativeLayout forecastWidgetRootLayout;

    /**
     * Looked up last in bind, after the root cast, so it is only reported missing when every day
     * view was found.
     */
    @NonNull
    public final android.widget.TextView placeName;

    /**
     * Stores the 38 references as given, with no lookup or null check; only bind checks that each
     * view exists, so a caller using this constructor directly must pass views from one hierarchy
     * itself.
     */
    public WidgetForecastDaysSmallDefaultBinding(
            @NonNull android.widget.RelativeLayout rootView,
            @NonNull android.widget.TextView day1H,
            @NonNull android.widget.ImageView day1Icon,
            @NonNull android.widget.LinearLayout day1Layout,
            @NonNull android.widget.TextView day1Name,
            @NonNull android.widget.TextView day1Temp,
            @NonNull android.widget.TextView day2H,
            @NonNull android.widget.ImageView day2Icon,
            @NonNull android.widget.LinearLayout day2Layout,
            @NonNull android.widget.TextView day2Name,
            @NonNull android.widget.TextView day2Temp,
            @NonNull android.widget.TextView day3H,
            @NonNull android.widget.ImageView day3Icon,
            @NonNull android.widget.LinearLayout day3Layout,
            @NonNull android.widget.TextView day3Name,
            @NonNull android.widget.TextView day3Temp,
            @NonNull android.widget.TextView day4H,
            @NonNull android.widget.ImageView day4Icon,
            @NonNull android.widget.LinearLayout day4Layout,
            @NonNull android.widget.TextView day4Name,
            @NonNull android.widget.TextView day4Temp,
            @NonNull android.widget.TextView day5H,
            @NonNull android.widget.ImageView day5Icon,
            @NonNull android.widget.LinearLayout day5Layout,
            @NonNull android.widget.TextView day5Name,
            @NonNull android.widget.TextView day5Temp,
            @NonNull android.widget.TextView day6H,
            @NonNull android.widget.ImageView day6Icon,
            @NonNull android.widget.LinearLayout day6Layout,
            @NonNull android.widget.TextView day6Name,
            @NonNull android.widget.TextView day6Temp,
            @NonNull android.widget.TextView day7H,
            @NonNull android.widget.ImageView day7Icon,
            @NonNull android.widget.LinearLayout day7Layout,
            @NonNull android.widget.TextView day7Name,
            @NonNull android.widget.TextView day7Temp,
            @NonNull android.widget.RelativeLayout forecastWidgetRootLayout,
            @NonNull android.widget.TextView placeName) {
        // Assignment order follows the parameter order exactly; a reordered argument of the same
        // type, such as two TextViews swapped, would compile yet bind the wrong view.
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
        // Receives the same RelativeLayout as rootView when called from bind.
        this.forecastWidgetRootLayout = forecastWidgetRootLayout;
        this.placeName = placeName;
    }

    /**
     * Implements ViewBinding so generic code can reach the top view without knowing this class.
     */
    @Override
    @NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached; the same as calling the three-argument form with null and false.
     */
    @NonNull
    public static WidgetForecastDaysSmallDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, attaches it to parent if asked, then binds it; attachToParent true
     * needs a non-null parent, since parent.addView is called on it directly.
     */
    @NonNull
    public static WidgetForecastDaysSmallDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent so its layout params can be applied, but attachToRoot false makes inflate
        // return the layout's own root, not the parent, which is the view bind must receive.
        View root = inflater.inflate(R.layout.widget_forecast_days_small_default, parent, false);
        // Attaching is done here by hand after inflation, so the returned binding is rooted at the
        // inflated view whether or not it was attached.
        if (attachToParent) {
            parent.addView(root);
        }
        // A lookup failure in bind surfaces here to the caller of inflate, after the view may
        // already have been added to parent.
        return bind(root);
    }

    /**
     * Resolves every required view under rootView by id; rootView must be a RelativeLayout,
     * because it is cast before the binding is built.
     */
    @NonNull
    public static WidgetForecastDaysSmallDefaultBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first view that is missing.
        int id;
        // The labeled block gives every failed lookup one shared exit: each break jumps past the
        // return, so reaching the code after the block means a break was taken and id holds the id
        // that failed.
        missingId: {
            // Lookups run in a fixed order, day 1 to day 7 and within each day H, icon, layout,
            // name, temp, then placeName; for example, if day_3_icon and placeName are both
            // missing, only day_3_icon is reported.
            id = R.id.day_1_h;
            // findChildViewById searches the views under rootView, not rootView itself, and the
            // typed local fixes the expected class for each id.
            TextView day1H = ViewBindings.findChildViewById(rootView, id);
            if (day1H == null) {
                break missingId;
            }

            // id is reassigned before each lookup so that, on a break, it names exactly this view
            // and not one found earlier.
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

            // Day 7 is the last day group; its five lookups complete the 35 day views before the
            // root cast and the placeName lookup.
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

            // The root is taken by cast rather than by id because the child lookups do not search
            // rootView itself; a root of another type raises ClassCastException here instead of
            // the missing-view message.
            RelativeLayout forecastWidgetRootLayout = (RelativeLayout) rootView;

            // placeName is checked after the cast, so with a non-RelativeLayout root a missing
            // placeName is never reported.
            id = R.id.placeName;
            TextView placeName = ViewBindings.findChildViewById(rootView, id);
            if (placeName == null) {
                break missingId;
            }

            // Only success exit of bind: rootView is passed twice, as the binding root and as
            // forecastWidgetRootLayout, so both fields point to one view.
            return new WidgetForecastDaysSmallDefaultBinding((RelativeLayout) rootView, day1H,
                    day1Icon, day1Layout, day1Name, day1Temp, day2H, day2Icon, day2Layout, day2Name,
                    day2Temp, day3H, day3Icon, day3Layout, day3Name, day3Temp, day4H, day4Icon,
                    day4Layout, day4Name, day4Temp, day5H, day5Icon, day5Layout, day5Name, day5Temp,
                    day6H, day6Icon, day6Layout, day6Name, day6Temp, day7H, day7Icon, day7Layout,
                    day7Name, day7Temp, forecastWidgetRootLayout, placeName);
        }
        // Turns the failing numeric id into its full resource name in package:type/entry form, for
        // example ending in id/day_3_icon, so the message names the view and not a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // Builds the message by appending that name, such as "Missing required view with ID: "
        // followed by the resource name, and passes it to BindingErrors.fail.
        BindingErrors.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
