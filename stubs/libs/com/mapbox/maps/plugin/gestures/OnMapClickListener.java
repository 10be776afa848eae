/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): told about taps on the map; returning true stops
 * the tap from reaching the listeners added after it.
 */
package com.mapbox.maps.plugin.gestures;

import androidx.annotation.NonNull;

import com.mapbox.geojson.Point;

public interface OnMapClickListener {
    boolean onMapClick(@NonNull Point point);
}
