/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a result holding either an error or a value.
 */
package com.mapbox.bindgen;

public final class Expected<E, V> {
    private final E error;
    private final V value;

    public Expected(E error, V value) {
        this.error = error;
        this.value = value;
    }

    public E getError() {
        return error;
    }

    public V getValue() {
        return value;
    }
}
