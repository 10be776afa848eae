/*
 * A point of the global Mercator projection: metres, or tile units at a zoom level. (The name keeps
 * the '$' its callers import it with.)
 */
package com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager;

public final class GlobalMercator$Point {
    public final double x;
    public final double y;

    public GlobalMercator$Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
