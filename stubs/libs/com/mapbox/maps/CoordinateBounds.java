/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a geographic rectangle from its south-west to its
 * north-east corner. A west edge east of the east edge means the rectangle spans the 180th meridian.
 */
package com.mapbox.maps;

import com.mapbox.geojson.Point;

public final class CoordinateBounds {
    private final Point southwest;
    private final Point northeast;

    public CoordinateBounds(Point southwest, Point northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public Point getSouthwest() {
        return southwest;
    }

    public Point getNortheast() {
        return northeast;
    }

    public double west() {
        return southwest.longitude();
    }

    public double east() {
        return northeast.longitude();
    }

    public double north() {
        return northeast.latitude();
    }

    public double south() {
        return southwest.latitude();
    }

    /**
     * True when the point lies inside the rectangle, edges included. With wrappedCoordinates the point's longitude
     * is first brought into -180..180, so a point given as 190 counts as -170.
     */
    public boolean contains(Point point, boolean wrappedCoordinates) {
        double latitude = point.latitude();
        if (latitude < south() || latitude > north()) {
            return false;
        }
        double longitude = point.longitude();
        if (wrappedCoordinates) {
            longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
        double west = west();
        double east = east();
        if (west <= east) {
            return longitude >= west && longitude <= east;
        }
        return longitude >= west || longitude <= east;
    }

    @Override
    public String toString() {
        return "CoordinateBounds[sw=" + southwest.coordinates() + ", ne=" + northeast.coordinates() + "]";
    }
}
