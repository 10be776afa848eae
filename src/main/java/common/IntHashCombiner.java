/*
 * Small static helpers shared by the weather API methods, the forecast SDK controllers and the
 * lookup interpolator. Despite the name it combines no hashes: it null-checks a request
 * coordinate and hands out a fresh parameter map, writes debug log lines, and computes where x
 * falls inside one segment of an evenly spaced table.
 */
package common;

import android.util.Log;

import com.bradanor.velocityweather.Core.APIParameters;

import java.util.Objects;

public final class IntHashCombiner {

    /**
     * Throws NullPointerException with the message when the coordinate is null; otherwise returns
     * a new, empty parameter map for the caller to fill.
     */
    public static APIParameters checkedParameters(Object coordinate, String message) {
        Objects.requireNonNull(coordinate, message);
        return new APIParameters();
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void y(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Fraction of the way x lies through segment index, where each segment is width wide and
     * starts at index * width. Example: index 2, width 0.25, x 0.6 gives (0.6 - 0.5) / 0.25 = 0.4.
     */
    public static float segmentFraction(int index, float width, float x, float divisor) {
        return (x - index * width) / divisor;
    }
}
