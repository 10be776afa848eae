/*
 * A point in the projected x, y plane of SphericalMercatorProjection.
 */
package com.bradanor.velocityweather.Utilities.clustering;

public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
