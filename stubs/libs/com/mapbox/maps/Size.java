/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a width and height in pixels.
 */
package com.mapbox.maps;

public final class Size {
    private final float width;
    private final float height;

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
