/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a data source of a style. Once bound to a style it
 * is that style's source, so later data changes show on the map.
 */
package com.mapbox.maps.extension.style.sources;

import com.mapbox.maps.MapboxStyleException;
import com.mapbox.maps.MapboxStyleManager;

public abstract class Source {
    private final String sourceId;

    protected Source(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * The style type of the source, e.g. "geojson".
     */
    public abstract String getType();

    /**
     * Adds the source to the style; throws MapboxStyleException when the style already has a source with this id.
     */
    public void bindTo(MapboxStyleManager delegate) {
        String error = delegate.addStyleSource(sourceId, this).getError();
        if (error != null) {
            throw new MapboxStyleException("Add source failed: " + error);
        }
    }

    @Override
    public String toString() {
        return getType() + "Source(" + sourceId + ")";
    }
}
