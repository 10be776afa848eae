/*
 * Options of NexradLayer: the radar sites are point data at z-index 4; the radar product's tiles are drawn as
 * filled data at z-index 0.8.
 */
package com.bradanor.velocityweather.Mapbox.Layers.Nexrad;

import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;

public class NexradLayerOptions extends MapboxLayerOptions<NexradLayerOptions> {
    public NexradLayerOptions() {
        zIndex(4.0f);
        layerType(MapboxLayerType.PointData);
    }
}
