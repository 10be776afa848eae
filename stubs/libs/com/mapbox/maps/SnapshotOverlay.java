/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the canvas of a finished snapshot, for drawing over
 * it.
 */
package com.mapbox.maps;

import android.graphics.Canvas;

public final class SnapshotOverlay {
    private final Canvas canvas;

    SnapshotOverlay(Canvas canvas) {
        this.canvas = canvas;
    }

    public Canvas getCanvas() {
        return canvas;
    }
}
