/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): how the tile rows of a raster source are numbered.
 */
package com.mapbox.maps.extension.style.sources.generated;

public enum Scheme {
    /**
     * Rows are counted from the south (the y of a tile URL is flipped).
     */
    TMS("tms");

    private final String value;

    Scheme(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
