/*
 * Converts between latitude/longitude and x, y in a square whose side is worldWidth. Longitude
 * -180..180 spreads over 0..worldWidth, and y grows southward. toLatLng undoes toPoint.
 */
package com.bradanor.velocityweather.Utilities.clustering;

import com.google.android.gms.maps.model.LatLng;

//todo this class has dependencies on Google Maps SDK
/**
 * A Projection used to convert between a latitude, longitude pair and x, y coordinates
 * in a spherical mercator projection coordinate space.
 */
public class SphericalMercatorProjection {
    public final double worldWidth;

    public SphericalMercatorProjection(double worldWidth) {
        this.worldWidth = worldWidth;
    }

    public LatLng toLatLng(Point point) {
        double x = point.x;
        double y = point.y;
        double xNormalized = x / worldWidth - 0.5;
        double lng = xNormalized * 360;
        // A y of half worldWidth gives exp(0) = 1 and atan(1)*2 = 90 degrees, so the latitude
        // comes out as 0.
        double lat = 90 - Math.toDegrees(Math.atan(Math.exp(-(0.5 - y / worldWidth) * 2 * Math.PI)) * 2);
        return new LatLng(lat, lng);
    }

    public Point toPoint(LatLng latLng) {
        double x = latLng.longitude / 360 + 0.5;
        // With worldWidth 1, longitude 90 gives x 0.75 and the equator gives y 0.5. At latitude 90
        // or -90 the log's argument becomes infinite or zero, so y becomes infinite.
        double y = 0.5 * Math.log((1 + Math.sin(Math.toRadians(latLng.latitude))) /
                (1 - Math.sin(Math.toRadians(latLng.latitude)))) / -(2 * Math.PI) + 0.5;
        return new Point(x * worldWidth, y * worldWidth);
    }
}
