/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): one hit of a rendered-feature query.
 */
package com.mapbox.maps;

public final class QueriedRenderedFeature {
    private final QueriedFeature queriedFeature;

    public QueriedRenderedFeature(QueriedFeature queriedFeature) {
        this.queriedFeature = queriedFeature;
    }

    public QueriedFeature getQueriedFeature() {
        return queriedFeature;
    }
}
