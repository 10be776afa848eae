/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): looks up a style's layers by id.
 */
package com.mapbox.maps.extension.style.layers;

import com.mapbox.maps.MapboxStyleManager;

public final class LayerUtils {
    private LayerUtils() {
    }

    /**
     * The style's layer with this id, or null.
     */
    public static Layer getLayer(MapboxStyleManager style, String layerId) {
        return style.getLayer(layerId);
    }
}
