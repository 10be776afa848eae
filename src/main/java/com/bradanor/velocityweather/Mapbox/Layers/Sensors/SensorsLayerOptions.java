/*
 * Default options for a sensor layer: point data drawn at z-index 1.
 */
package com.bradanor.velocityweather.Mapbox.Layers.Sensors;

import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;

public class SensorsLayerOptions extends MapboxLayerOptions {
    public SensorsLayerOptions() {
        zIndex(1.0F);
        layerType = MapboxLayerType.PointData;
    }
}
