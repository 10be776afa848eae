/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the event sent to CameraChangedCallback subscribers
 * after each camera change.
 */
package com.mapbox.maps;

public final class CameraChanged {
    private final CameraState cameraState;

    CameraChanged(CameraState cameraState) {
        this.cameraState = cameraState;
    }

    public CameraState getCameraState() {
        return cameraState;
    }
}
