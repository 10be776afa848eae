/*
 * Gives the app's home screen the locations to show: the favorite locations, with the device
 * location put in front when asked for and the active location moved to the very front.
 */
package com.sybemex.forecastsdk.controllers;

import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;

import java.util.List;

public class BSLocationManager {

    /**
     * Returns a new list each time, so callers may change it. The device location is included
     * only when it has valid coordinates and the user enabled it.
     */
    public List<BSLocationModel> getOrderedLocationList(boolean addDeviceLocation) {
        List<BSLocationModel> locations = BSFavLocManager.getInstance().getLocations();

        BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
        if (deviceLocation != null && addDeviceLocation) {
            locations.add(0, deviceLocation);
        }

        // Runs after the device entry is added, so an active favorite ends up ahead of it.
        BSActiveLocationManager.getInstance().moveActiveToFront(locations);

        return locations;
    }
}
