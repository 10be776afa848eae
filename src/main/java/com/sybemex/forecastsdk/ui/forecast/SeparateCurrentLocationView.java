/*
 * The tablet home screen's strip showing the current conditions of the current location.
 */
package com.sybemex.forecastsdk.ui.forecast;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SeparateCurrentLocationView extends FrameLayout {

    public SeparateCurrentLocationView(Context context) {
        super(context);
    }

    public SeparateCurrentLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
