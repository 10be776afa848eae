/*
 * Callbacks of GPSManager: location services authorized, denied, started and stopped, and each new
 * location fix.
 */
package com.sybemex.forecastsdk.controllers;

import android.location.Location;

public interface GPSManagerListener {
    /**
     * Location permission was granted and updates were requested.
     */
    void servicesAuthorized();

    /**
     * Location permission was refused.
     */
    void servicesDenied();

    /**
     * The first fix after an idle period arrived, so tracking is running.
     */
    void servicesStarted();

    /**
     * Location updates were stopped.
     */
    void servicesStopped();

    /**
     * A new fix while tracking is running.
     */
    void locationUpdatedWith(Location location);
}
