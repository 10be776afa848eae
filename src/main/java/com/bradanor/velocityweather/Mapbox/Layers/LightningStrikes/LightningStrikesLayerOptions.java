/*
 * Options of LightningStrikesLayer: point data drawn at z-index 3.
 */
package com.bradanor.velocityweather.Mapbox.Layers.LightningStrikes;

import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;

/**
 * This class is not final, unlike the buoy and earthquake options, so it can be subclassed.
 */
public class LightningStrikesLayerOptions extends MapboxLayerOptions<LightningStrikesLayerOptions> {
    public LightningStrikesLayerOptions() {
        zIndex(3.0f);
        layerType(MapboxLayerType.PointData);
    }
}
