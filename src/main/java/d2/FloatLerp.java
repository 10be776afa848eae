/*
 * Small helpers for the lookup interpolator, the tablet article page and the hourly widget: a
 * linear interpolation step, and three ways of starting or extending a StringBuilder.
 */
package d2;

public final class FloatLerp {

    /**
     * Returns (a - b) * fraction + base. Called as lerp(end, start, fraction, start) it gives the
     * point that fraction of the way from start to end, e.g. lerp(1, 0.5, 0.4, 0.5) = 0.7.
     */
    public static float lerp(float a, float b, float fraction, float base) {
        return (a - b) * fraction + base;
    }

    /**
     * Appends text to the builder and returns the same builder.
     */
    public static StringBuilder append(StringBuilder builder, String text) {
        builder.append(text);
        return builder;
    }

    /**
     * Returns prefix, value and suffix joined, e.g. (40, "", "%") gives "40%".
     */
    public static String formatWithAffixes(long value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * Returns a new builder holding text followed by separator, ready for the next part.
     */
    public static StringBuilder joinWithSeparator(String text, String separator) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        builder.append(separator);
        return builder;
    }
}
