/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the GeoJSON feature behind a query hit.
 */
package com.mapbox.maps;

import com.mapbox.geojson.Feature;

public final class QueriedFeature {
    private final Feature feature;

    public QueriedFeature(Feature feature) {
        this.feature = feature;
    }

    public Feature getFeature() {
        return feature;
    }
}
