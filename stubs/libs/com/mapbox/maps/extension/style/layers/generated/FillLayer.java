/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a style layer filling the polygons of its source.
 */
package com.mapbox.maps.extension.style.layers.generated;

import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.properties.PropertyValue;
import com.mapbox.maps.extension.style.utils.ColorUtils;

public class FillLayer extends Layer {
    public FillLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    @Override
    public String getType() {
        return "fill";
    }

    public FillLayer fillColor(int fillColor) {
        setProperty(new PropertyValue<>("fill-color", ColorUtils.INSTANCE.colorToRgbaString(fillColor)));
        return this;
    }

    public FillLayer fillOutlineColor(int fillOutlineColor) {
        setProperty(new PropertyValue<>("fill-outline-color", ColorUtils.INSTANCE.colorToRgbaString(fillOutlineColor)));
        return this;
    }
}
