/*
 * Base of the forecast page's data views (ForecastView, MasterGraphView, RadarView): a LinearLayout
 * that each view fills with its own layout. expand switches a view to its full-page form, as the
 * page's tabs show it; a view without one stays as it is.
 */
package com.sybemex.forecastsdk.ui.forecast;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseDataView extends LinearLayout {

    public BaseDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the view's full content, as its own tab of the forecast page does. Does nothing here.
     */
    public void expand() {
    }
}
