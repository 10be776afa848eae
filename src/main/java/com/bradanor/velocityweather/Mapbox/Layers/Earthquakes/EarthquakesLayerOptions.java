/*
 * Options of EarthquakesLayer: point data drawn at z-index 3. The magnitude and age limits are set on the layer.
 */
package com.bradanor.velocityweather.Mapbox.Layers.Earthquakes;

import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;

public final class EarthquakesLayerOptions extends MapboxLayerOptions<EarthquakesLayerOptions> {
    public EarthquakesLayerOptions() {
        zIndex(3.0f);
        layerType(MapboxLayerType.PointData);
    }
}
