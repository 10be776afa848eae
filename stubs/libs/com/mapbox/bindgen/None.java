/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the empty value of a successful result.
 */
package com.mapbox.bindgen;

public final class None {
    private static final None INSTANCE = new None();

    private None() {
    }

    public static None getInstance() {
        return INSTANCE;
    }
}
