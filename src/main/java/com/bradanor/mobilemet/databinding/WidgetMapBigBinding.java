/*
 * Binds the widget_map_big layout to a holder with a final field for each required view. Both
 * inflate overloads inflate the layout and hand its root to bind, which can also take a view
 * inflated elsewhere. bind looks up seven children by id in a fixed order, stops at the first
 * absent one and reports its resource name. Otherwise it builds the holder, using the root both as
 * rootView and as forecastWidgetRootLayout.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class WidgetMapBigBinding implements ViewBinding {
    /**
     * Same object as forecastWidgetRootLayout; getRoot returns it.
     */
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView alertIcon;

    @NonNull
    public final TextView alertText;

    @NonNull
    public final LinearLayout alertView;

    @NonNull
    public final RelativeLayout forecastWidgetRootLayout;

    @NonNull
    public final ImageView map;

    @NonNull
    public final TextView placeName;

    @NonNull
    public final FrameLayout weatherLayout;

    @NonNull
    public final TextView widgetError;

    public WidgetMapBigBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alertIcon,
            @NonNull TextView alertText, @NonNull LinearLayout alertView,
            @NonNull RelativeLayout forecastWidgetRootLayout, @NonNull ImageView map,
            @NonNull TextView placeName, @NonNull FrameLayout weatherLayout,
            @NonNull TextView widgetError) {
        this.rootView = rootView;
        this.alertIcon = alertIcon;
        this.alertText = alertText;
        this.alertView = alertView;
        this.forecastWidgetRootLayout = forecastWidgetRootLayout;
        this.map = map;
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
    public static WidgetMapBigBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetMapBigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true: a given parent only supplies
        // layout params, and the view is added to it by hand below.
        View root = inflater.inflate(R.layout.widget_map_big, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetMapBigBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        missingId: {
            // Lookups run alertIcon, alertText, alertView, map, placeName, weatherLayout,
            // widgetError. For example, if alertText is absent, break leaves id at R.id.alertText
            // and the later lookups are skipped.
            id = R.id.alertIcon;
            ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
            if (alertIcon == null) {
                break missingId;
            }

            id = R.id.alertText;
            TextView alertText = ViewBindings.findChildViewById(rootView, id);
            if (alertText == null) {
                break missingId;
            }

            id = R.id.alertView;
            LinearLayout alertView = ViewBindings.findChildViewById(rootView, id);
            if (alertView == null) {
                break missingId;
            }

            // This view is not looked up by id: the root is reused. The cast throws
            // ClassCastException if the top view is not a RelativeLayout, before map is searched.
            RelativeLayout forecastWidgetRootLayout = (RelativeLayout) rootView;

            id = R.id.map;
            ImageView map = ViewBindings.findChildViewById(rootView, id);
            if (map == null) {
                break missingId;
            }

            id = R.id.placeName;
            TextView placeName = ViewBindings.findChildViewById(rootView, id);
            if (placeName == null) {
                break missingId;
            }

            id = R.id.weatherLayout;
            FrameLayout weatherLayout = ViewBindings.findChildViewById(rootView, id);
            if (weatherLayout == null) {
                break missingId;
            }

            id = R.id.widgetError;
            TextView widgetError = ViewBindings.findChildViewById(rootView, id);
            if (widgetError == null) {
                break missingId;
            }

            return new WidgetMapBigBinding((RelativeLayout) rootView, alertIcon, alertText,
                    alertView, forecastWidgetRootLayout, map, placeName, weatherLayout,
                    widgetError);
        }
        // Reached only via break, so id names the first missing view. getResourceName gives its
        // package:type/entry name for the message passed to BindingErrors.reportError, then null
        // is returned.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrors.reportError("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
