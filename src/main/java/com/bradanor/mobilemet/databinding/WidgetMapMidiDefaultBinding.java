/*
 * Wraps the widget_map_midi_default layout, whose top view is a single ImageView with no child
 * views to find. The inflate overloads inflate it and hand the root to bind, which checks it for
 * null and casts it to ImageView.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class WidgetMapMidiDefaultBinding implements ViewBinding {
    public final ImageView rootView;

    public WidgetMapMidiDefaultBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetMapMidiDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetMapMidiDefaultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so a given parent only supplies layout params. The view is added
        // to it below if attachToParent is true.
        View root = inflater.inflate(R.layout.widget_map_midi_default, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetMapMidiDefaultBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            BindingErrors.reportError("rootView");
            return null;
        }

        // Throws ClassCastException when the top view is not an ImageView.
        return new WidgetMapMidiDefaultBinding((ImageView) rootView);
    }
}
