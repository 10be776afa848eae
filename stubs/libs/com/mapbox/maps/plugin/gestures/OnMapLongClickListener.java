/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): told about long presses on the map; returning true
 * stops the press from reaching the listeners added after it.
 */
package com.mapbox.maps.plugin.gestures;

import androidx.annotation.NonNull;

import com.mapbox.geojson.Point;

public interface OnMapLongClickListener {
    boolean onMapLongClick(@NonNull Point point);
}
