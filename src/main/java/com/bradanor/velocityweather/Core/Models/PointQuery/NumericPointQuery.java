/*
 * A numeric point value with its units and, for some products, a prefix text that classifies the
 * value (e.g. the air quality category). The value is null when the API sent no usable number.
 */
package com.bradanor.velocityweather.Core.Models.PointQuery;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;

public final class NumericPointQuery extends PointQuery {
    @Nullable public final DataValue value;
    @Nullable public final String prefix;

    public NumericPointQuery(@NonNull String name, @Nullable DataValue value) {
        this(name, value, null);
    }

    public NumericPointQuery(@NonNull String name, @Nullable DataValue value, @Nullable String prefix) {
        super(name);
        this.value = value;
        this.prefix = prefix;
    }

    /**
     * "prefix value units", e.g. "Good 42" or "0.12 in"; "Undefined" without a value.
     */
    @NonNull
    @Override
    public String getDescription() {
        if (value == null) {
            return "Undefined";
        }
        String description = value.getDescription();
        return prefix == null || prefix.isEmpty() ? description : prefix + " " + description;
    }
}
