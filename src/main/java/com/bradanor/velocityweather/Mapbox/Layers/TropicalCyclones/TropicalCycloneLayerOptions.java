/*
 * Options of TropicalCycloneLayer: line data (tracks and cones) drawn at z-index 2, with the cyclone points above
 * them. maxAge is passed to the tropical requests as their max_age.
 */
package com.bradanor.velocityweather.Mapbox.Layers.TropicalCyclones;

import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;

public final class TropicalCycloneLayerOptions extends MapboxLayerOptions<TropicalCycloneLayerOptions> {
    public TropicalCycloneLayerOptions() {
        zIndex(2.0f);
        layerType(MapboxLayerType.LineData);
    }
}
