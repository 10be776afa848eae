/*
 * A vector point value, such as a wind: a cardinal direction with its degrees, a magnitude, or
 * both. The parts that were not sent are null (degrees is then 0).
 */
package com.bradanor.velocityweather.Core.Models.PointQuery;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;

public final class VectorPointQuery extends PointQuery {
    /**
     * Cardinal direction, e.g. "NW".
     */
    @Nullable public final String direction;
    public final int degrees;
    @Nullable public final DataValue magnitude;

    public VectorPointQuery(@NonNull String name, @NonNull String direction, int degrees, @Nullable DataValue magnitude) {
        super(name);
        this.direction = direction;
        this.degrees = degrees;
        this.magnitude = magnitude;
    }

    public VectorPointQuery(@NonNull String name, @NonNull String direction, int degrees) {
        this(name, direction, degrees, null);
    }

    public VectorPointQuery(@NonNull String name, @Nullable DataValue magnitude) {
        super(name);
        this.direction = null;
        this.degrees = 0;
        this.magnitude = magnitude;
    }

    /**
     * "direction magnitude", e.g. "NW 12 m/s", or whichever part is present; "Undefined" with
     * neither.
     */
    @NonNull
    @Override
    public String getDescription() {
        if (direction == null && magnitude == null) {
            return "Undefined";
        }
        if (magnitude == null) {
            return direction;
        }
        return direction == null ? magnitude.getDescription() : direction + " " + magnitude.getDescription();
    }
}
