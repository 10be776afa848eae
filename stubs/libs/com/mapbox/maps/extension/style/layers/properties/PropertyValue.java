/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): one property of a style layer, by its style name
 * (e.g. "line-width") and value.
 */
package com.mapbox.maps.extension.style.layers.properties;

public class PropertyValue<T> {
    private final String propertyName;
    private final T value;

    public PropertyValue(String propertyName, T value) {
        this.propertyName = propertyName;
        this.value = value;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return propertyName + " = " + value;
    }
}
