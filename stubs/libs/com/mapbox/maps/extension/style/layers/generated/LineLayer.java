/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a style layer drawing the lines and polygon
 * outlines of its source.
 */
package com.mapbox.maps.extension.style.layers.generated;

import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.properties.PropertyValue;
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap;
import com.mapbox.maps.extension.style.utils.ColorUtils;

public class LineLayer extends Layer implements LineLayerDsl {
    public LineLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    @Override
    public String getType() {
        return "line";
    }

    public LineLayer lineColor(int lineColor) {
        setProperty(new PropertyValue<>("line-color", ColorUtils.INSTANCE.colorToRgbaString(lineColor)));
        return this;
    }

    @Override
    public LineLayer lineWidth(double lineWidth) {
        setProperty(new PropertyValue<>("line-width", lineWidth));
        return this;
    }

    public LineLayer lineCap(LineCap lineCap) {
        setProperty(new PropertyValue<>("line-cap", lineCap));
        return this;
    }
}
