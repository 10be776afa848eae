/*
 * The value of a map product at one point, as PointQueryParser builds it: a number with units
 * (NumericPointQuery), a text (TextPointQuery) or a direction and/or magnitude
 * (VectorPointQuery). name is the product the value was queried from; getDescription gives the
 * value as display text.
 */
package com.bradanor.velocityweather.Core.Models.PointQuery;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIModel;

public abstract class PointQuery extends APIModel {
    @NonNull public final String name;

    protected PointQuery(@NonNull String name) {
        this.name = name;
    }

    /**
     * The value as display text.
     */
    @NonNull
    public abstract String getDescription();
}
