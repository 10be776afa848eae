/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a style layer drawing a circle at each point of its
 * source.
 */
package com.mapbox.maps.extension.style.layers.generated;

import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.properties.PropertyValue;
import com.mapbox.maps.extension.style.utils.ColorUtils;

/**
 * Each property only goes into the layer's map; unlike the SDK layer, it draws no circles.
 */
public class CircleLayer extends Layer implements CircleLayerDsl {
    public CircleLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    @Override
    public String getType() {
        return "circle";
    }

    @Override
    public CircleLayer circleColor(int circleColor) {
        setProperty(new PropertyValue<>("circle-color", ColorUtils.INSTANCE.colorToRgbaString(circleColor)));
        return this;
    }

    @Override
    public CircleLayer circleRadius(double circleRadius) {
        setProperty(new PropertyValue<>("circle-radius", circleRadius));
        return this;
    }

    @Override
    public CircleLayer circleRadius(Expression circleRadius) {
        setProperty(new PropertyValue<>("circle-radius", circleRadius));
        return this;
    }

    @Override
    public CircleLayer filter(Expression filter) {
        setProperty(new PropertyValue<>("filter", filter));
        return this;
    }
}
