/*
 * Makes the PlacePins PinController shows: one for a saved or device location, and one for a
 * temporary point with a name.
 */
package com.sybemex.forecastsdk.ui.maps.pins.interfaces;

import com.sybemex.forecastsdk.ui.maps.BSMapLocation;
import com.sybemex.forecastsdk.ui.maps.pins.PlacePin;
import com.google.android.gms.maps.model.LatLng;

public interface PinFactoryInterface {
    /**
     * notFavorite is true for the device location's pin and false for a favourite's.
     */
    PlacePin createPlacePin(BSMapLocation mapLocation, PlacePin.PinStyle style, boolean notFavorite);

    PlacePin createPlacePin(String id, String name, PlacePin.PinStyle style, LatLng coordinate);
}
