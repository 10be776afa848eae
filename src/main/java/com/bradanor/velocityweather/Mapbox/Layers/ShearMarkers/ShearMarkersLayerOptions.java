/*
 * Options of ShearMarkersLayer: point data drawn at z-index 4.
 */
package com.bradanor.velocityweather.Mapbox.Layers.ShearMarkers;

import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;

/**
 * Binds the base options' type parameter to itself. ShearMarkersLayer.onCreate rejects options
 * that are not of this class.
 */
public class ShearMarkersLayerOptions extends MapboxLayerOptions<ShearMarkersLayerOptions> {
    public ShearMarkersLayerOptions() {
        zIndex(4.0f);
        layerType(MapboxLayerType.PointData);
    }
}
