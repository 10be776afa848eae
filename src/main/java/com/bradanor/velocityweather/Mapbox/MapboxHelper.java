/*
 * Helpers between the SDK's map geometry and Mapbox's: the corners of a WMS map area in the order a Mapbox image
 * source takes them.
 */
package com.bradanor.velocityweather.Mapbox;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Utilities.MapHelper;

import java.util.Arrays;
import java.util.List;

public final class MapboxHelper {
    private MapboxHelper() {
    }

    /**
     * The four corners of the area as [longitude, latitude] pairs, from the top-left clockwise: north-west,
     * north-east, south-east, south-west.
     */
    @NonNull
    public static List<List<Double>> getQuad(@NonNull MapHelper.WMSMapRect wmsMapRect) {
        double north = wmsMapRect.ne.latitude;
        double east = wmsMapRect.ne.longitude;
        double south = wmsMapRect.sw.latitude;
        double west = wmsMapRect.sw.longitude;
        return Arrays.asList(
                Arrays.asList(west, north),
                Arrays.asList(east, north),
                Arrays.asList(east, south),
                Arrays.asList(west, south));
    }
}
