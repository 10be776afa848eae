/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): colour conversions for style properties.
 */
package com.mapbox.maps.extension.style.utils;

import java.util.Locale;

public final class ColorUtils {
    public static final ColorUtils INSTANCE = new ColorUtils();

    private ColorUtils() {
    }

    /**
     * An ARGB colour as a style colour string, e.g. 0x802D71AD gives "rgba(45, 113, 173, 0.5019608)".
     */
    public String colorToRgbaString(int color) {
        int alpha = (color >>> 24) & 0xFF;
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        return String.format(Locale.US, "rgba(%d, %d, %d, %s)", red, green, blue, Float.toString(alpha / 255f));
    }
}
