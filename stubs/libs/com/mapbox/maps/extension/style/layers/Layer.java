/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a style layer drawing one source. It holds its
 * properties; once bound to a style it is that style's layer, so later property changes show on the map.
 */
package com.mapbox.maps.extension.style.layers;

import com.mapbox.maps.LayerPosition;
import com.mapbox.maps.MapboxStyleException;
import com.mapbox.maps.MapboxStyleManager;
import com.mapbox.maps.extension.style.layers.properties.PropertyValue;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
    private final String layerId;
    private final String sourceId;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(String layerId, String sourceId) {
        this.layerId = layerId;
        this.sourceId = sourceId;
    }

    public String getLayerId() {
        return layerId;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * The style type of the layer, e.g. "symbol".
     */
    public abstract String getType();

    public Layer visibility(Visibility visibility) {
        setProperty(new PropertyValue<>("visibility", visibility));
        return this;
    }

    /**
     * The visibility set on the layer, or null when never set (a layer is then visible).
     */
    public Visibility getVisibility() {
        PropertyValue<?> value = properties.get("visibility");
        return value != null && value.getValue() instanceof Visibility ? (Visibility) value.getValue() : null;
    }

    /**
     * Sets one property, replacing an earlier value of the same name.
     */
    public void setProperty(PropertyValue<?> property) {
        properties.put(property.getPropertyName(), property);
    }

    /**
     * Adds the layer to the style on top of its layers.
     */
    public void bindTo(MapboxStyleManager delegate) {
        bindTo(delegate, null);
    }

    /**
     * Adds the layer to the style at the given position; throws MapboxStyleException when the style refuses it
     * (an id already in use, or a position naming a missing layer).
     */
    public void bindTo(MapboxStyleManager delegate, LayerPosition position) {
        String error = delegate.addStyleLayer(this, position).getError();
        if (error != null) {
            throw new MapboxStyleException("Add layer failed: " + error);
        }
    }

    @Override
    public String toString() {
        return getType() + "Layer(" + layerId + ", " + sourceId + ", " + properties.values() + ")";
    }
}
