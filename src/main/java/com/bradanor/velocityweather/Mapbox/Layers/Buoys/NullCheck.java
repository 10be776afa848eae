package com.bradanor.velocityweather.Mapbox.Layers.Buoys;

/**
 * Throws a ClassCastException unless the given object is null.
 */
public abstract class NullCheck {

    /**
     * A non-null argument raises ClassCastException, not NullPointerException.
     */
    public static void requireNull(Object o) {
        if (o != null) throw new ClassCastException();
    }
}
