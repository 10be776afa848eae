/*
 * Gives typed access to each view in the widget_forecast_hours_big_default layout: a
 * current-conditions area, five hour slots of eight views each, a place name and a weather layout.
 * The inflate overloads build the view tree and pass its root to bind. bind looks up every
 * required child by resource ID, stops at the first one that is absent, and reports that ID's
 * resource name through BindingErrors. When every lookup succeeds, bind hands all views to the
 * constructor, and the resulting binding keeps them in public final fields. getRoot exposes the
 * root RelativeLayout.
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
 * Holds 47 view references, all fixed at construction, so a binding always reflects the one view
 * tree it was built from; to get fresh views, bind or inflate again rather than mutating fields.
 */
public final class WidgetForecastHoursBigDefaultBinding implements ViewBinding {
    /**
     * The tree's root, returned by getRoot; when built through bind it is the same object as
     * forecastWidgetRootLayout.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Views for the current-conditions area; bind fills currentCondition, currentIcon and
     * currentTemp by ID lookup.
     */
    @NonNull
    public final TextView currentCondition;

    @NonNull
    public final ImageView currentIcon;

    @NonNull
    public final TextView currentTemp;

    /**
     * Not looked up by ID: bind casts the root view itself into this field, so it always refers to
     * the same RelativeLayout as rootView.
     */
    @NonNull
    public final RelativeLayout forecastWidgetRootLayout;

    /**
     * First of five hour slots, each with the same eight views: H, HIcon, Icon, Layout, Name,
     * Temp, W and WIcon, bound from IDs of the form hour_N_suffix.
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

    /**
     * Second hour slot, matching the first slot's eight-view shape and bound from the hour_2_ IDs.
     */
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

    /**
     * Third hour slot, bound from the hour_3_ IDs.
     */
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

    /**
     * Fourth hour slot, bound from the hour_4_ IDs.
     */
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

    /**
     * Fifth and last hour slot, bound from the hour_5_ IDs; adding a sixth slot would mean a new
     * field group, constructor parameters, bind lookups and layout IDs.
     */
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
     * Bound from the placeName and weatherLayout IDs, the final two lookups in bind.
     */
    @NonNull
    public final TextView placeName;

    @NonNull
    public final LinearLayout weatherLayout;

    /**
     * Stores its arguments as given, without null checks or lookups; bind is the path that ensures
     * each argument is a real view from one tree.
     */
    public WidgetForecastHoursBigDefaultBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView currentCondition, @NonNull ImageView currentIcon,
            @NonNull TextView currentTemp, @NonNull RelativeLayout forecastWidgetRootLayout,
            @NonNull TextView hour1H, @NonNull ImageView hour1HIcon, @NonNull ImageView hour1Icon,
            @NonNull LinearLayout hour1Layout, @NonNull TextView hour1Name,
            @NonNull TextView hour1Temp, @NonNull TextView hour1W, @NonNull ImageView hour1WIcon,
            @NonNull TextView hour2H, @NonNull ImageView hour2HIcon, @NonNull ImageView hour2Icon,
            @NonNull LinearLayout hour2Layout, @NonNull TextView hour2Name,
            @NonNull TextView hour2Temp, @NonNull TextView hour2W, @NonNull ImageView hour2WIcon,
            @NonNull TextView hour3H, @NonNull ImageView hour3HIcon, @NonNull ImageView hour3Icon,
            @NonNull LinearLayout hour3Layout, @NonNull TextView hour3Name,
            @NonNull TextView hour3Temp, @NonNull TextView hour3W, @NonNull ImageView hour3WIcon,
            @NonNull TextView hour4H, @NonNull ImageView hour4HIcon, @NonNull ImageView hour4Icon,
            @NonNull LinearLayout hour4Layout, @NonNull TextView hour4Name,
            @NonNull TextView hour4Temp, @NonNull TextView hour4W, @NonNull ImageView hour4WIcon,
            @NonNull TextView hour5H, @NonNull ImageView hour5HIcon, @NonNull ImageView hour5Icon,
            @NonNull LinearLayout hour5Layout, @NonNull TextView hour5Name,
            @NonNull TextView hour5Temp, @NonNull TextView hour5W, @NonNull ImageView hour5WIcon,
            @NonNull TextView placeName, @NonNull LinearLayout weatherLayout) {
        // Each parameter is assigned to the same-named field; the constructor's parameter order
        // must match the argument order used at the end of bind, or views of the same type could
        // be swapped silently.
        this.rootView = rootView;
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
    }

    /**
     * Satisfies ViewBinding with a covariant RelativeLayout return type, so callers get the
     * concrete root type without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a detached tree: with no parent and attachToParent false, the root gets no layout
     * params from a container.
     */
    @NonNull
    public static WidgetForecastHoursBigDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Both inflate overloads end in bind, so they carry the same missing-view handling.
     */
    @NonNull
    public static WidgetForecastHoursBigDefaultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps LayoutInflater from attaching the root itself; a non-null
        // parent still lets the inflater build layout params for the root, and attaching is then
        // done explicitly below.
        View root = inflater.inflate(R.layout.widget_forecast_hours_big_default, parent, false);
        // Only when attachToParent is true is parent dereferenced, so that combination needs a
        // non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so the returned binding sees the same tree that is now
        // in the parent.
        return bind(root);
    }

    /**
     * Resolves 46 child views by ID plus the root itself; the root must be a RelativeLayout, since
     * it is cast for two fields.
     */
    @NonNull
    public static WidgetForecastHoursBigDefaultBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when the labeled block is left early it holds the ID of the
        // first view that could not be found.
        int id;
        // A labeled block replaces 46 nested ifs: any failed lookup breaks to the error path
        // below, and only a full pass reaches the return inside the block.
        missingId: {
            // ViewBindings.findChildViewById searches the children of rootView rather than
            // rootView itself, and yields null when no view with that ID exists there; the result
            // is assigned to the declared type without an explicit cast.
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

            // No lookup is done for this field; the root is cast directly, so a root of another
            // type fails here with ClassCastException before the hour lookups run.
            RelativeLayout forecastWidgetRootLayout = (RelativeLayout) rootView;

            // Hour lookups run in slot order and, within a slot, in a fixed suffix order; the
            // first absent ID decides which name is reported, even if later ones are absent too.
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

            // Worked case: if hour_2_layout is absent, id holds R.id.hour_2_layout when the break
            // fires, and no hour_3 to hour_5 lookups are attempted.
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

            // Third slot lookups follow the same eight-step pattern; each one overwrites id before
            // it can fail.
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

            // Fourth slot lookups; a view found in an earlier slot is simply dropped if a later
            // lookup here fails.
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

            // Fifth slot lookups, the last group of hour views before the two closing lookups.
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

            // Last two lookups; passing both means every required child was found.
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

            // The same root is passed twice, cast once more for the rootView parameter and already
            // cast as forecastWidgetRootLayout, so the two fields hold one object.
            return new WidgetForecastHoursBigDefaultBinding((RelativeLayout) rootView,
                    currentCondition, currentIcon, currentTemp, forecastWidgetRootLayout, hour1H,
                    hour1HIcon, hour1Icon, hour1Layout, hour1Name, hour1Temp, hour1W, hour1WIcon,
                    hour2H, hour2HIcon, hour2Icon, hour2Layout, hour2Name, hour2Temp, hour2W,
                    hour2WIcon, hour3H, hour3HIcon, hour3Icon, hour3Layout, hour3Name, hour3Temp,
                    hour3W, hour3WIcon, hour4H, hour4HIcon, hour4Icon, hour4Layout, hour4Name,
                    hour4Temp, hour4W, hour4WIcon, hour5H, hour5HIcon, hour5Icon, hour5Layout,
                    hour5Name, hour5Temp, hour5W, hour5WIcon, placeName, weatherLayout);
        }
        // Only reached via a break, so id names the missing view; Resources.getResourceName turns
        // the numeric ID into a package:type/entry string, such as one ending in id/placeName when
        // that lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        // The text handed to BindingErrors.report is the fixed prefix joined to that resource
        // name, for example Missing required view with ID: followed by the package:id/placeName
        // string.
        BindingErrors.report("Missing required view with ID: ".concat(missingId));
        // Reached only when BindingErrors.report returns normally; in that case bind yields null
        // instead of a binding, and both inflate overloads pass that same value on to their
        // callers.
        return null;
    }
}
