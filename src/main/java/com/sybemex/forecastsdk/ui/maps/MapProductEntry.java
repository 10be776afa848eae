/*
 * One map product from the product configuration: its API product code and configuration, the
 * name shown for it, how many past and future frames it animates and how far apart they are, its
 * default transparency, and where the map pans when it is picked (-1000 when it does not pan;
 * zoom -1 keeps the current zoom). isNexrad marks the radar products drawn with the Nexrad layer.
 */
package com.sybemex.forecastsdk.ui.maps;

public class MapProductEntry {
    public static final double NO_PAN = -1000;

    public String code;
    public String displayName;
    public String config;
    public int pastFrames = 0;
    public int futureFrames = 0;
    public int deltaSeconds = 0;
    /**
     * Percent, 0 (opaque) to 100 (hidden).
     */
    public int transparency = 15;
    public double panLat = NO_PAN;
    public double panLon = NO_PAN;
    public float zoomLevel = -1;
    public boolean isNexrad = false;

    public MapProductEntry() {
    }
}
