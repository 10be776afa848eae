/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): an icon at a point, drawn by its manager. Changes
 * show once the manager's update is called.
 */
package com.mapbox.maps.plugin.annotation.generated;

import android.graphics.Bitmap;

import com.mapbox.geojson.Point;

public final class PointAnnotation {
    private final String id;
    private Point point;
    private final Bitmap iconImageBitmap;

    PointAnnotation(String id, Point point, Bitmap iconImageBitmap) {
        this.id = id;
        this.point = point;
        this.iconImageBitmap = iconImageBitmap;
    }

    public String getId() {
        return id;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    Bitmap getIconImageBitmap() {
        return iconImageBitmap;
    }
}
