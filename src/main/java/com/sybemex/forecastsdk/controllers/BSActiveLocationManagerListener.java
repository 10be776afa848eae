/*
 * Callbacks of BSActiveLocationManager: the active (default) location or the selected location
 * changed.
 */
package com.sybemex.forecastsdk.controllers;

import com.sybemex.forecastsdk.models.BSLocationModel;

public interface BSActiveLocationManagerListener {
    void activeLocationChanged(BSLocationModel location);

    void selectedLocationChanged(BSLocationModel location);
}
