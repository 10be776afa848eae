/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): looks up a style's sources by id.
 */
package com.mapbox.maps.extension.style.sources;

import com.mapbox.maps.MapboxStyleManager;

public final class SourceUtils {
    private SourceUtils() {
    }

    /**
     * The style's source with this id, or null.
     */
    public static Source getSource(MapboxStyleManager style, String sourceId) {
        return style.getSource(sourceId);
    }
}
