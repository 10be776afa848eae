/*
 * Display helpers for measurements: convert formats a DataValue in the unit of the current
 * measurement system, and degreesToCompass names a direction in degrees as one of the 16 compass
 * points.
 */
package com.bradanor.velocityweather.Utilities;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Units;

public final class UnitConverter {
    private static final String[] COMPASS_POINTS = {
            "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"
    };

    private UnitConverter() {
    }

    /**
     * The value converted into the metric or the imperial unit, whichever the measurement system
     * selects, rounded and labelled, e.g. "68°F"; see {@link Units#convertedValueAsString}.
     */
    @NonNull
    public static String convert(@NonNull DataValue dataValue, @NonNull Units metric, @NonNull Units imperial) {
        return Units.convertedValueAsString(dataValue, metric, imperial);
    }

    /**
     * The nearest of the 16 compass points, each covering 22.5 degrees centred on its direction:
     * 0 and 359 give "N", 45 gives "NE", 200 gives "SSW". Negative and larger angles wrap around.
     */
    @NonNull
    public static String degreesToCompass(double degrees) {
        double normalized = ((degrees % 360) + 360) % 360;
        int index = (int) Math.round(normalized / 22.5) % COMPASS_POINTS.length;
        return COMPASS_POINTS[index];
    }
}
