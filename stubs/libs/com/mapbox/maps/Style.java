/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a map style, identified by its URI. The stand-in
 * loads nothing from the URI: a style starts with no layers, sources or images, and holds what the code adds.
 */
package com.mapbox.maps;

import androidx.annotation.NonNull;

public class Style extends MapboxStyleManager {
    public static final String LIGHT = "mapbox://styles/mapbox/light-v11";
    public static final String DARK = "mapbox://styles/mapbox/dark-v11";
    public static final String SATELLITE_STREETS = "mapbox://styles/mapbox/satellite-streets-v12";

    /**
     * Called with the style once it has loaded.
     */
    public interface OnStyleLoaded {
        void onStyleLoaded(@NonNull Style style);
    }

    private final String styleUri;

    Style(String styleUri) {
        this.styleUri = styleUri;
    }

    public String getStyleURI() {
        return styleUri;
    }
}
