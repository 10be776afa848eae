/*
 * Makes the PlacePins MapboxPinController shows: one for a saved or device location, and one for a
 * temporary point with a name. The controller asking is passed along.
 */
package com.sybemex.forecastsdk.ui.maps.mapboxpins.interfaces;

import com.sybemex.forecastsdk.ui.maps.BSMapLocation;
import com.sybemex.forecastsdk.ui.maps.mapboxpins.MapboxPinController;
import com.sybemex.forecastsdk.ui.maps.mapboxpins.PlacePin;
import com.mapbox.geojson.Point;

public interface PinFactoryInterface {
    /**
     * notFavorite is true for the device location's pin and false for a favourite's.
     */
    PlacePin createPlacePin(BSMapLocation mapLocation, PlacePin.PinStyle style, boolean notFavorite, MapboxPinController controller);

    PlacePin createPlacePin(String id, String name, PlacePin.PinStyle style, Point point, MapboxPinController controller);
}
