/*
 * Map geometry helpers: the great-circle distance between two coordinates, whether two bounds
 * overlap (also across the 180th meridian), and WMSMapRect, the screen frame and geographic
 * corners of a map area that a WMS image is requested for.
 */
package com.bradanor.velocityweather.Utilities;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class MapHelper {
    /**
     * Mean earth radius in metres.
     */
    private static final double EARTH_RADIUS = 6371009.0;

    private MapHelper() {
    }

    /**
     * A map area for a WMS image: its frame on screen in pixels, its north-east and south-west
     * corners, and the size of the image to request for it.
     */
    public static final class WMSMapRect {
        @NonNull public final Rect frame;
        @NonNull public final LatLng ne;
        @NonNull public final LatLng sw;
        public final int imageWidth;
        public final int imageHeight;

        public WMSMapRect(@NonNull Rect frame, @NonNull LatLng ne, @NonNull LatLng sw, int imageWidth, int imageHeight) {
            this.frame = frame;
            this.ne = ne;
            this.sw = sw;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
        }
    }

    /**
     * The great-circle (haversine) distance between two coordinates, in metres.
     */
    public static double distanceBetween(@NonNull LatLng from, @NonNull LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /**
     * True when the two bounds share at least one point. Bounds whose west edge lies east of
     * their east edge span the 180th meridian, and are handled as such.
     */
    public static boolean intersects(@NonNull LatLngBounds first, @NonNull LatLngBounds second) {
        boolean latitudesOverlap = first.southwest.latitude <= second.northeast.latitude
                && second.southwest.latitude <= first.northeast.latitude;
        if (!latitudesOverlap) {
            return false;
        }
        // Two longitude spans overlap exactly when one of them contains the other's west edge.
        return containsLongitude(first, second.southwest.longitude)
                || containsLongitude(second, first.southwest.longitude);
    }

    private static boolean containsLongitude(@NonNull LatLngBounds bounds, double longitude) {
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        return west <= east ? west <= longitude && longitude <= east : longitude >= west || longitude <= east;
    }
}
