/*
 * Static entry points that let the alerts screens reach the package-private ServerApi to switch
 * the device's alert subscriber on or off.
 */
package com.sybemex.forecastsdk.controllers;

import com.sybemex.forecastsdk.interfaces.PostCompletionHandler;

public class RegistrationUtils {

    private RegistrationUtils() {
    }

    /**
     * Provisions keys, registers and activates the subscriber as far as still needed; returns at
     * once when alerts are already active.
     */
    public static void registerAndActivateOnServer(PostCompletionHandler completion) {
        ServerApi.getInstance().registerAndActivate(completion);
    }

    /**
     * Marks the subscriber inactive, so the server stops sending alerts.
     */
    public static void deactivateOnServer(PostCompletionHandler completion) {
        ServerApi.getInstance().deactivate(completion);
    }
}
