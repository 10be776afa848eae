/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a rectangle on the map view, from its top-left to
 * its bottom-right corner in pixels.
 */
package com.mapbox.maps;

public final class ScreenBox {
    private final ScreenCoordinate min;
    private final ScreenCoordinate max;

    public ScreenBox(ScreenCoordinate min, ScreenCoordinate max) {
        this.min = min;
        this.max = max;
    }

    public ScreenCoordinate getMin() {
        return min;
    }

    public ScreenCoordinate getMax() {
        return max;
    }
}
