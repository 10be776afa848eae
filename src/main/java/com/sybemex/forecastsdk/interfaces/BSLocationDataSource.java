/*
 * Declares where the map and radar views take their locations from: the active, device and
 * selected locations, a lookup by id and the ordered list to show.
 */
package com.sybemex.forecastsdk.interfaces;

import com.sybemex.forecastsdk.models.BSLocationModel;

import java.util.List;

/** Supplies the locations a map shows; implemented by the screens that host one. */
public interface BSLocationDataSource
{
    BSLocationModel getActiveLocation();

    BSLocationModel getDeviceLocation();

    BSLocationModel getSelectedLocation();

    BSLocationModel getLocationForId(String id);

    /**
     * The favorite locations with the active one first; the flag tells whether the device location
     * is put in front of them.
     */
    List<BSLocationModel> getOrderedLocationList(boolean addDeviceLocation);

    void clearSelectedLocation();
}
