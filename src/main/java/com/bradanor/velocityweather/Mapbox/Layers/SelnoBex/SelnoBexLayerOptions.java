/*
 * Options of the storm vector layers: the vector types drawn (by default every type that has a colour), as point
 * data at z-index 4.
 */
package com.bradanor.velocityweather.Mapbox.Layers.SelnoBex;

import com.bradanor.velocityweather.Core.Resources;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;

import java.util.ArrayList;
import java.util.List;

public class SelnoBexLayerOptions<T extends SelnoBexLayerOptions<T>> extends MapboxLayerOptions<T> {
    /**
     * The StormVector types the layer draws.
     */
    public List<String> displayTypes = new ArrayList<>(Resources.vectorColors.keySet());

    public SelnoBexLayerOptions() {
        zIndex(4.0f);
        layerType(MapboxLayerType.PointData);
    }
}
