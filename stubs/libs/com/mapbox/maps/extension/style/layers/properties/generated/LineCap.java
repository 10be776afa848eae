/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): how the ends of a line are drawn.
 */
package com.mapbox.maps.extension.style.layers.properties.generated;

public enum LineCap {
    ROUND("round"),
    SQUARE("square");

    private final String value;

    LineCap(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
