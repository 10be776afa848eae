/*
 * Static entry points that let the location models reach the package-private ServerApi for their
 * own location: create it on the alerts server, delete it, update it, and read or write its alert
 * subscriptions.
 */
package com.sybemex.forecastsdk.controllers;

import com.sybemex.forecastsdk.interfaces.PostCompletionHandler;
import com.sybemex.forecastsdk.models.BSAlertsLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;

public class LocationUtils {

    private LocationUtils() {
    }

    /**
     * Creates the location on the server; the answer holds the new location_id.
     */
    public static void initOnServer(BSAlertsLocationModel location, PostCompletionHandler completion) {
        ServerApi.getInstance().initLocation(location, completion);
    }

    /**
     * Deletes the location from the server; success is reported with a null answer.
     */
    public static void deleteLocationFromServer(BSAlertsLocationModel location, PostCompletionHandler completion) {
        ServerApi.getInstance().deleteLocation(location, completion);
    }

    /**
     * Reads the location's subscription profile from the server.
     */
    public static void fetchSubscriptionsFromServer(BSAlertsLocationModel location, PostCompletionHandler completion) {
        ServerApi.getInstance().getSubscriptions(location, completion);
    }

    /**
     * Sends the location's label and coordinates to the server.
     */
    public static void updateLocationOnServer(BSAlertsLocationModel location, PostCompletionHandler completion) {
        ServerApi.getInstance().updateLocation(location, completion);
    }

    /**
     * Sends the location's subscription choices to the server.
     */
    public static void updateSubscriptionsOnServer(BSLocationModel location, PostCompletionHandler completion) {
        ServerApi.getInstance().updateSubscriptions(location, completion);
    }
}
