/*
 * Options of AlertPolygonsLayer: the alert shapes are line data (filled, with an outlined border) drawn at z-index 1.
 */
package com.bradanor.velocityweather.Mapbox.Layers.NWSAlertPolygons;

import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;

public class AlertPolygonsLayerOptions extends MapboxLayerOptions<AlertPolygonsLayerOptions> {
    public AlertPolygonsLayerOptions() {
        zIndex(1.0f);
        layerType(MapboxLayerType.LineData);
    }
}
