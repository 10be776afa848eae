/*
 * Makes PlacePins for PinController. A saved or device location's pin wraps that location's model;
 * a temporary pin gets a model of its own at the tapped point, named by the caller (or named later
 * by the controller's reverse geocoding), whose weather is fetched right away so its info window
 * and conditions dialog have current conditions and alerts to show.
 */
package com.sybemex.forecastsdk.ui.maps.pins;

import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.ui.maps.BSMapLocation;
import com.sybemex.forecastsdk.ui.maps.pins.interfaces.PinFactoryInterface;
import com.google.android.gms.maps.model.LatLng;

public class PinFactory implements PinFactoryInterface {
    public PinFactory() {
    }

    /**
     * The pin starts selected when its map location is; PinController sets the flag again from
     * its own selection before drawing the marker. notFavorite needs no handling here, since the
     * style already tells the device's pin apart.
     */
    @Override
    public PlacePin createPlacePin(BSMapLocation mapLocation, PlacePin.PinStyle style, boolean notFavorite) {
        PlacePin pin = new PlacePin(mapLocation.location, style);
        pin.selected = mapLocation.isSelected;
        return pin;
    }

    @Override
    public PlacePin createPlacePin(String id, String name, PlacePin.PinStyle style, LatLng coordinate) {
        BSLocationModel location = new BSLocationModel(coordinate, id, name, name);
        location.refreshWeatherData();
        return new PlacePin(location, style);
    }
}
