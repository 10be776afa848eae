/*
 * Holds one alert as four required strings and gives it value semantics, so two alerts built from
 * the same code, type, text and valid end compare equal and hash alike. Instances cannot change
 * after construction, and every argument passes a null check first.
 */
package com.bradanor.velocityweather.Core.Models.NWS;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Utilities.Preconditions;

import java.util.Objects;

public final class Alert extends APIModel {

    @NonNull public final String code;
    @NonNull public final String type;
    @NonNull public final String text;
    @NonNull public final String validEnd;

    /**
     * Creates a default {@link Alert} instance.
     *
     * @param code The alert's code.
     * @param type The alert's type.
     * @param text The alert's text.
     * @param validEnd The alert's valid end.
     */
    public Alert(@NonNull String code, @NonNull String type, @NonNull String text, @NonNull String validEnd) {
        // checkNotNull returns the value it checked, so the check and the assignment share one
        // line.
        this.code = Preconditions.checkNotNull(code, "code cannot be null");
        this.type = Preconditions.checkNotNull(type, "type cannot be null");
        this.text = Preconditions.checkNotNull(text, "text cannot be null");
        this.validEnd = Preconditions.checkNotNull(validEnd, "validEnd cannot be null");
    }

    /**
     * Based on {@link #code}, {@link #type}, {@link #text}, {@link #validEnd}.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        else if (o == null || o.getClass() != Alert.class) {
            return false;
        }

        Alert alert = (Alert)o;
        return Objects.equals(code, alert.code) &&
                Objects.equals(type, alert.type) &&
                Objects.equals(text, alert.text) &&
                Objects.equals(validEnd, alert.validEnd);
    }

    /**
     * Based on {@link #code}, {@link #type}, {@link #text}, {@link #validEnd}.
     */
    @Override
    public int hashCode() {
        return Objects.hash(code, type, text, validEnd);
    }
}
