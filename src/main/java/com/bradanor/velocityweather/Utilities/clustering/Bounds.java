/*
 * An axis-aligned rectangle in the x, y plane of SphericalMercatorProjection, as searched in a
 * PointQuadTree.
 */
package com.bradanor.velocityweather.Utilities.clustering;

/**
 * An axis-aligned rectangle whose point and rectangle containment tests count edges as inside,
 * while its overlap test does not; PointQuadTree uses both to prune a search.
 */
public class Bounds {
    public final double minX;
    public final double minY;
    public final double maxX;
    public final double maxY;

    public final double midX;
    public final double midY;

    /**
     * Arguments come as the x range, then the y range, unlike the field order.
     */
    public Bounds(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;

        // The midpoints are where a PointQuadTree node splits and picks a child.
        midX = (minX + maxX) / 2;
        midY = (minY + maxY) / 2;
    }

    /**
     * Edges count as inside.
     */
    public boolean contains(double x, double y) {
        return minX <= x && x <= maxX && minY <= y && y <= maxY;
    }

    public boolean contains(Point point) {
        return contains(point.x, point.y);
    }

    public boolean contains(Bounds bounds) {
        return bounds.minX >= minX && bounds.maxX <= maxX && bounds.minY >= minY && bounds.maxY <= maxY;
    }

    public boolean intersects(Bounds bounds) {
        // Strict comparisons: [0,1] and [1,2] on x only touch, so they do not intersect.
        return bounds.minX < maxX && minX < bounds.maxX && bounds.minY < maxY && minY < bounds.maxY;
    }
}
