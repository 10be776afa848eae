/*
 * Conversions between the Google Maps types the SDK's models use (LatLng, zoom levels) and the Mapbox ones (Point,
 * zoom levels), for code that moves between the two maps.
 */
package com.bradanor.velocityweather.Mapbox;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.mapbox.geojson.Point;

public final class MbUtil {
    private MbUtil() {
    }

    /**
     * Prepares the Mapbox side before a map view is created. The Mapbox SDK the app is built with needs no access
     * token or other set-up, so there is nothing to prepare; map screens call it before inflating their map.
     */
    public static void init() {
    }

    /**
     * A Mapbox point as a Google coordinate.
     */
    @NonNull
    public static LatLng toGm(@NonNull Point point) {
        return new LatLng(point.latitude(), point.longitude());
    }

    /**
     * A Google coordinate as a Mapbox point (longitude first).
     */
    @NonNull
    public static Point fromGm(@NonNull LatLng latLng) {
        return Point.fromLngLat(latLng.longitude, latLng.latitude);
    }

    /**
     * A zoom level as the float the maps and the stored settings use; both maps count zoom levels the same way, so
     * the value itself is kept.
     */
    public static float fromGm(double zoom) {
        return (float) zoom;
    }
}
