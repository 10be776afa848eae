/*
 * A geographic position in degrees, as the tile math of the global Mercator projection returns
 * it. (The name keeps the '$' its callers import it with.)
 */
package com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager;

public final class GlobalMercator$LatLon {
    public final double lat;
    public final double lon;

    public GlobalMercator$LatLon(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
