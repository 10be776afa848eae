/*
 * What the saved locations list asks its host to do. BSLocationsAdapter calls these from the row
 * checkboxes, the GPS switch and the row menus; BSLocationsActivity carries them out. Each id is a
 * location's uuid, the device location's included.
 */
package com.sybemex.forecastsdk.ui.locations;

public interface BSLocationsAdapterMenuListener {
    void changedCurrentLocationCheckbox(boolean z);

    void changedFavLocationCheckbox(String str, boolean z);

    void defaultUsingID(String str);

    void deleteUsingID(String str);

    void editUsingID(String str);

    void gpsUsingID(String str);
}
