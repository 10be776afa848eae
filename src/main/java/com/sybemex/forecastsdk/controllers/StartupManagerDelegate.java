/*
 * Callbacks of StartupManager, one per start-up stage, called on the main thread in the order
 * they are declared here. noInternetFound replaces checkInternetComplete when the keystore host
 * cannot be reached; the run then leaves out the server stages and goes from loadComplete
 * straight to startupComplete.
 */
package com.sybemex.forecastsdk.controllers;

public interface StartupManagerDelegate {
    /** The application context is set, the stored server settings are loaded and the keys configured. */
    void initComplete();

    /** The device location is loaded and, when asked for, location updates were started. */
    void gpsStartComplete();

    /** When asked for, the last known location was requested. */
    void gpsQueryComplete();

    /** The keystore host could not be reached. */
    void noInternetFound();

    /** The keystore host could be reached. */
    void checkInternetComplete();

    /** The stored locations, subscriptions and alerts are loaded. */
    void loadComplete();

    /** The device is registered with the alerts server, or needed no registration. */
    void registerComplete();

    /** Weather was refreshed for the first location to be fetched. */
    void weatherFetchComplete();

    /** The push (Firebase Messaging) token was fetched and sent to the alerts server. */
    void fmComplete();

    /** The locations stored on the alerts server were merged into the favorites. */
    void mergeLocationsComplete();

    /** Alerts were enabled for a newly registered device, or needed no change. */
    void enableAlertsComplete();

    /** The alert types the server offers were fetched. */
    void fetchSubscriptionsComplete();

    /** Each registered location's subscription choices were sent to the server. */
    void updateSubscriptionsComplete();

    /** The whole start-up has run; isStartupComplete now reports true. */
    void startupComplete();
}
