/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): which part of a symbol icon sits on the point.
 */
package com.mapbox.maps.extension.style.layers.properties.generated;

public enum IconAnchor {
    CENTER("center");

    private final String value;

    IconAnchor(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
