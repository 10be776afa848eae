/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the renderer of a MapView. Its frames are what the
 * view draws: the plain background and the annotation views.
 */
package com.mapbox.maps.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.mapbox.maps.MapView;

public final class MapboxRenderer {
    private final MapView mapView;

    public MapboxRenderer(@NonNull MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * A picture of the current frame at the view's size, or null while the view has no size.
     */
    public Bitmap snapshot() {
        if (mapView.getWidth() <= 0 || mapView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Hands the renderer's snapshot to the listener. flag tells whether the render surface is ready; when it is not,
     * there is no frame to take and the listener gets null.
     */
    public static void b(MapView.OnSnapshotReady listener, MapboxRenderer renderer, boolean flag) {
        listener.onSnapshotReady(flag ? renderer.snapshot() : null);
    }
}
