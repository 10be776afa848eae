/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a subscriber to camera changes.
 */
package com.mapbox.maps;

public interface CameraChangedCallback {
    void run(CameraChanged cameraChanged);
}
