/*
 * Binds the widget_vertical_weather_layout layout: a RelativeLayout root holding a date text, a
 * temperature text and a weather icon. inflate inflates the layout and hands the root to bind.
 * bind looks up the three children in the order dateText, tempText, weatherIcon, stops at the
 * first one absent and reports its resource name. When all three are found, it builds the holder
 * around the root cast to RelativeLayout.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class WidgetVerticalWeatherLayoutBinding implements ViewBinding {
    public final RelativeLayout rootView;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView tempText;

    @NonNull
    public final ImageView weatherIcon;

    /**
     * Takes weatherIcon first and rootView second, unlike the field order; bind passes its
     * arguments in this same order.
     */
    public WidgetVerticalWeatherLayoutBinding(@NonNull ImageView weatherIcon,
            @NonNull RelativeLayout rootView, @NonNull TextView dateText,
            @NonNull TextView tempText) {
        this.rootView = rootView;
        this.dateText = dateText;
        this.tempText = tempText;
        this.weatherIcon = weatherIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetVerticalWeatherLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetVerticalWeatherLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so a given parent only supplies layout params. Attaching is done
        // by hand below when attachToParent is true.
        View root = inflater.inflate(R.layout.widget_vertical_weather_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetVerticalWeatherLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        missingId: {
            id = R.id.dateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.tempText;
            TextView tempText = ViewBindings.findChildViewById(rootView, id);
            if (tempText == null) {
                break missingId;
            }

            id = R.id.weatherIcon;
            ImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
            if (weatherIcon == null) {
                break missingId;
            }

            return new WidgetVerticalWeatherLayoutBinding(weatherIcon, (RelativeLayout) rootView,
                    dateText, tempText);
        }
        // id still holds the lookup that failed. For example, it is R.id.tempText when dateText
        // was found but tempText was not. Its resource name forms the message passed to
        // BindingErrors.reportError before null is returned.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrors.reportError("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
