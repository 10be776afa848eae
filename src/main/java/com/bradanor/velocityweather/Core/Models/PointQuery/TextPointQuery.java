/*
 * A point value that is a text, or a unitless number already rounded into text.
 */
package com.bradanor.velocityweather.Core.Models.PointQuery;

import androidx.annotation.NonNull;

public final class TextPointQuery extends PointQuery {
    @NonNull public final String text;

    public TextPointQuery(@NonNull String name, @NonNull String text) {
        super(name);
        this.text = text;
    }

    @NonNull
    @Override
    public String getDescription() {
        return text;
    }
}
