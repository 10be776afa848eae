/*
 * Binds the zone_forecast layout, a RelativeLayout root holding one text view under the platform
 * id android.R.id.text1 rather than an app id. inflate inflates the layout and passes the root to
 * bind, which finds that view or reports it as missing.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class ZoneForecastBinding implements ViewBinding {
    public final RelativeLayout rootView;

    @NonNull
    public final TextView text1;

    public ZoneForecastBinding(@NonNull RelativeLayout rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZoneForecastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZoneForecastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so a given parent only supplies layout params. The view is
        // added by hand when attachToParent is true.
        View root = inflater.inflate(R.layout.zone_forecast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZoneForecastBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so the code after the block can name it if the lookup
        // fails.
        int id;
        missingId: {
            id = android.R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            return new ZoneForecastBinding((RelativeLayout) rootView, text1);
        }
        // For a platform id, getResourceName yields a name under the android package, such as
        // android:id/text1.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrors.reportError("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
