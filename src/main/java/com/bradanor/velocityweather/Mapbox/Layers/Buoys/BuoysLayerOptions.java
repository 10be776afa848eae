/*
 * Options of BuoysLayer: point data drawn at z-index 3.
 */
package com.bradanor.velocityweather.Mapbox.Layers.Buoys;

import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;

public final class BuoysLayerOptions extends MapboxLayerOptions<BuoysLayerOptions> {
    public BuoysLayerOptions() {
        zIndex(3.0f);
        layerType(MapboxLayerType.PointData);
    }
}
