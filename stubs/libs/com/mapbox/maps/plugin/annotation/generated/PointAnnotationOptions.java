/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): what a new point annotation looks like: its point
 * and icon.
 */
package com.mapbox.maps.plugin.annotation.generated;

import android.graphics.Bitmap;

import com.mapbox.geojson.Point;

public final class PointAnnotationOptions {
    private Point point;
    private Bitmap iconImageBitmap;

    public PointAnnotationOptions withPoint(Point point) {
        this.point = point;
        return this;
    }

    public PointAnnotationOptions withIconImage(Bitmap iconImageBitmap) {
        this.iconImageBitmap = iconImageBitmap;
        return this;
    }

    public Point getPoint() {
        return point;
    }

    public Bitmap getIconImageBitmap() {
        return iconImageBitmap;
    }
}
