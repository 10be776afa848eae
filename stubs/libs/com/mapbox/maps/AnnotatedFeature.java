/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): what a view annotation is attached to, here a
 * geometry.
 */
package com.mapbox.maps;

import com.mapbox.geojson.Geometry;

public final class AnnotatedFeature {
    private final Geometry geometry;

    private AnnotatedFeature(Geometry geometry) {
        this.geometry = geometry;
    }

    public static AnnotatedFeature valueOf(Geometry geometry) {
        return new AnnotatedFeature(geometry);
    }

    public boolean isGeometry() {
        return geometry != null;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
