/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): draws over a snapshot before it is delivered.
 */
package com.mapbox.maps;

public interface SnapshotOverlayCallback {
    void onSnapshotOverlay(SnapshotOverlay snapshotOverlay);
}
