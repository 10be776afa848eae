/*
 * The Google map view that hosts the weather map's layers.
 */
package com.bradanor.velocityweather.Map;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

public class WeatherMapView extends MapView {

    public WeatherMapView(Context context) {
        super(context);
    }

    public WeatherMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
