/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a style value handed to the map, here a number.
 */
package com.mapbox.bindgen;

public final class Value {
    private final Object contents;

    public Value(double value) {
        this.contents = value;
    }

    /**
     * The wrapped value.
     */
    public Object getContents() {
        return contents;
    }

    @Override
    public String toString() {
        return String.valueOf(contents);
    }
}
