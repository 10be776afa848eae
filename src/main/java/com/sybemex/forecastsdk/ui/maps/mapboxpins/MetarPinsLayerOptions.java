/*
 * Options for the Mapbox map's location pins layer: point data above the weather layers (the
 * highest of those, the spaghetti plots' selected model, sits at z-index 2.2).
 */
package com.sybemex.forecastsdk.ui.maps.mapboxpins;

import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;

public class MetarPinsLayerOptions extends MapboxLayerOptions {
    public MetarPinsLayerOptions() {
        zIndex(3.0f);
        layerType(MapboxLayerType.PointData);
    }
}
