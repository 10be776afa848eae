/*
 * Immutable map position (latitude, longitude and zoom) that the host app can set on
 * BaronForecast; the map then opens there instead of at its saved position.
 */
package com.sybemex.forecastsdk.models;

public class DefaultMapCoordinate {

    private final double latitude;
    private final double longitude;
    private final float zoom;

    public DefaultMapCoordinate(double latitude, double longitude, float zoom) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public float getZoom() {
        return this.zoom;
    }
}
