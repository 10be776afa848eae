/*
 * Describes one Web Mercator tile: its x and y indexes at a zoom, its north-west and south-east
 * corners as LatLng, and the screen rectangle those corners cover under the given Projection. One
 * constructor finds the tile that holds a location, and the other takes the indexes directly. Both
 * derive the corners with the static index-to-degree functions.
 */
package com.bradanor.velocityweather.Utilities.TMS;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

/** Helper class for TMS tile coordinates. */
public class TileInfo {
    public final int x;
    public final int y;
    public final LatLng nw;
    public final LatLng se;
    public final Rect rect;
    public final int zoom;

    public TileInfo(Projection projection, LatLng location, int zoom) {
        // At zoom 1 the equator and the prime meridian give x 1 and y 1. 1 << zoom needs a zoom
        // below 31. Longitude 180 or a latitude beyond about ±85.05 gives an index outside
        // 0..2^zoom-1.
        this.zoom = zoom;

        // find x position
        x = (int) Math.floor((location.longitude + 180) / 360 * (1 << zoom));

        // find y position
        y = (int) Math.floor((1 - Math.log(Math.tan(Math.toRadians(location.latitude)) + 1 / Math.cos(Math.toRadians(location.latitude))) / Math.PI) / 2 * (1 << zoom));

        // find corners
        nw = new LatLng(tileToLatitude(y, zoom), tileToLongitude(x, zoom));
        final Point one = projection.toScreenLocation(nw);

        // y + 1 is the tile's southern edge because y grows southward, so rect runs from the
        // north-west screen point to the south-east one.
        se = new LatLng(tileToLatitude(y + 1, zoom), tileToLongitude(x + 1, zoom));
        final Point two = projection.toScreenLocation(se);

        rect = new Rect(one.x, one.y, two.x, two.y);
    }

    public TileInfo(Projection projection, int x, int y, int zoom) {
        this.zoom = zoom;
        // These indexes are used as given, with no range check.
        this.x = x;
        this.y = y;

        // find corners
        nw = new LatLng(tileToLatitude(y, zoom), tileToLongitude(x, zoom));
        final Point one = projection.toScreenLocation(nw);

        se = new LatLng(tileToLatitude(y + 1, zoom), tileToLongitude(x + 1, zoom));
        final Point two = projection.toScreenLocation(se);

        rect = new Rect(one.x, one.y, two.x, two.y);
    }

    @Override
    public String toString() {
        return "[x = " + x + "] [y = " + y + "] [zoom = " + zoom + "]";
    }

    public static double tileToLongitude(int index, int zoom) {
        // Index 0 maps to -180 and index 2^zoom maps to 180, so x + 1 gives the tile's east edge.
        return index / Math.pow(2, zoom) * 360 - 180;
    }

    public static double tileToLatitude(int index, int zoom) {
        // Index 0 gives about 85.05 degrees, and index 2^(zoom-1) gives the equator.
        double n = Math.PI - 2 * Math.PI * index / Math.pow(2, zoom);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
