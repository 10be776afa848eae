/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a style layer drawing the tiles or image of a
 * raster or image source.
 */
package com.mapbox.maps.extension.style.layers.generated;

import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.properties.PropertyValue;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;

public class RasterLayer extends Layer {
    public RasterLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    @Override
    public String getType() {
        return "raster";
    }

    @Override
    public RasterLayer visibility(Visibility visibility) {
        super.visibility(visibility);
        return this;
    }

    public RasterLayer rasterOpacity(double rasterOpacity) {
        setProperty(new PropertyValue<>("raster-opacity", rasterOpacity));
        return this;
    }
}
