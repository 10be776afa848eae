/*
 * The Google map view that hosts the weather map's layers. It keeps the application context for
 * the WeatherMap made on its GoogleMap, and declares the callback through which the map's host
 * hands out that WeatherMap.
 */
package com.bradanor.velocityweather.Map;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

public class WeatherMapView extends MapView {

    /**
     * Callback invoked when the weather map is ready to use.
     */
    public interface OnWeatherMapReadyCallback {
        void onWeatherMapLoaded(WeatherMap weatherMap);

        void onWeatherMapFailedLoading(Error error);
    }

    /**
     * Context read by every WeatherMap when it is created, since a GoogleMap has none; set by the
     * last map view created.
     */
    static Context applicationContext;

    public WeatherMapView(Context context) {
        super(context);
        applicationContext = context.getApplicationContext();
    }

    public WeatherMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applicationContext = context.getApplicationContext();
    }
}
