/*
 * Binds the views of the layout R.layout.widget_forecast_days_midi: a place name, a weather area,
 * an error text, and seven day slots that each have an icon, a name, a temperature and a
 * containing row. Callers either inflate the layout or pass an existing root to bind. bind looks
 * up each child by its resource id in a fixed order and builds the binding only when every lookup
 * succeeds; otherwise it reports the first id that was not found. The binding keeps no state
 * beyond its final view references, all set once in the constructor.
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
 * A view binding class for the layout resource R.layout.widget_forecast_days_midi.
 */
public final class WidgetForecastDaysMidiBinding implements ViewBinding {
    /**
     * The view given to bind, cast to RelativeLayout, and returned by getRoot; it is the same
     * object as forecastWidgetRootLayout.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * The day fields come in seven groups of four (icon, row layout, name, temperature), numbered
     * 1 to 7 and matching ids day_1_icon through day_7_temp.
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
     * Not looked up by id: bind assigns the root view itself here, so this field and rootView
     * always refer to the same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout forecastWidgetRootLayout;

    /**
     * placeName, weatherLayout and widgetError are the last three lookups in bind, done after all
     * 28 day views and the root cast.
     */
    @NonNull
    public final TextView placeName;

    @NonNull
    public final LinearLayout weatherLayout;

    @NonNull
    public final TextView widgetError;

    /**
     * Only stores the references and checks nothing; the non-null guarantee on each field holds
     * only when instances come from bind, which rejects any missing view before calling this.
     */
    public WidgetForecastDaysMidiBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView day1Icon, @NonNull LinearLayout day1Layout,
            @NonNull TextView day1Name, @NonNull TextView day1Temp, @NonNull ImageView day2Icon,
            @NonNull LinearLayout day2Layout, @NonNull TextView day2Name,
            @NonNull TextView day2Temp, @NonNull ImageView day3Icon,
            @NonNull LinearLayout day3Layout, @NonNull TextView day3Name,
            @NonNull TextView day3Temp, @NonNull ImageView day4Icon,
            @NonNull LinearLayout day4Layout, @NonNull TextView day4Name,
            @NonNull TextView day4Temp, @NonNull ImageView day5Icon,
            @NonNull LinearLayout day5Layout, @NonNull TextView day5Name,
            @NonNull TextView day5Temp, @NonNull ImageView day6Icon,
            @NonNull LinearLayout day6Layout, @NonNull TextView day6Name,
            @NonNull TextView day6Temp, @NonNull ImageView day7Icon,
            @NonNull LinearLayout day7Layout, @NonNull TextView day7Name,
            @NonNull TextView day7Temp, @NonNull RelativeLayout forecastWidgetRootLayout,
            @NonNull TextView placeName, @NonNull LinearLayout weatherLayout,
            @NonNull TextView widgetError) {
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

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Narrows the ViewBinding return type to RelativeLayout, because bind casts the root to
        // that type.
        return rootView;
    }

    @NonNull
    public static WidgetForecastDaysMidiBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the result is a detached tree whose root
        // has no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetForecastDaysMidiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, even when attachToParent is true; passing
        // parent still lets the inflater build layout parameters for that parent, and attaching is
        // done separately on the next lines so bind gets the layout's own root rather than the
        // parent.
        View root = inflater.inflate(R.layout.widget_forecast_days_midi, parent, false);
        // When attachToParent is true, parent must be non-null, or the addView call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads end here, so the same id checks apply to inflated and externally
        // supplied views.
        return bind(root);
    }

    @NonNull
    public static WidgetForecastDaysMidiBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; it is declared outside the labeled block so that
        // after a break it still names the view that was not found.
        int id;
        // Any failed lookup breaks out of this block, skipping construction and falling through to
        // the error report below; a successful run returns from inside the block.
        missingId: {
            id = R.id.day_1_icon;
            // Each lookup searches the tree under rootView for the given id and yields null when
            // no such view exists; the checks run in declaration order, so only the first missing
            // view is reported. For example, if both day_2_temp and widgetError are absent, the
            // message names day_2_temp.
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

            // Uses the root itself instead of a lookup and leaves id unchanged; if rootView is not
            // a RelativeLayout this cast throws ClassCastException rather than taking the
            // missing-id path.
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

            // rootView is passed twice, once as the root and once as forecastWidgetRootLayout, in
            // the same parameter order as the constructor declares.
            return new WidgetForecastDaysMidiBinding((RelativeLayout) rootView, day1Icon, day1Layout,
                    day1Name, day1Temp, day2Icon, day2Layout, day2Name, day2Temp, day3Icon,
                    day3Layout, day3Name, day3Temp, day4Icon, day4Layout, day4Name, day4Temp,
                    day5Icon, day5Layout, day5Name, day5Temp, day6Icon, day6Layout, day6Name,
                    day6Temp, day7Icon, day7Layout, day7Name, day7Temp, forecastWidgetRootLayout,
                    placeName, weatherLayout, widgetError);
        }
        // Reached only after a break, so id is the one whose lookup returned null. getResourceName
        // turns the numeric id into its full resource name; for example, a missing day_3_name
        // yields a name ending in id/day_3_name, which is used as the message text.
        String missingId = rootView.getResources().getResourceName(id);
        // Hands the full message, prefixed with "Missing required view with ID: ", to
        // BindingErrors.fail.
        BindingErrors.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
