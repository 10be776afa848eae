/*
 * Makes PlacePins for MapboxPinController. A saved or device location's pin wraps that location's
 * model; a temporary pin gets a model of its own at the tapped point, named by the caller (or named
 * later by the controller's reverse geocoding), whose weather is fetched right away so its info
 * window and conditions dialog have current conditions and alerts to show.
 */
package com.sybemex.forecastsdk.ui.maps.mapboxpins;

import com.bradanor.velocityweather.Mapbox.MbUtil;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.ui.maps.BSMapLocation;
import com.sybemex.forecastsdk.ui.maps.mapboxpins.interfaces.PinFactoryInterface;
import com.mapbox.geojson.Point;

public class PinFactory implements PinFactoryInterface {
    public PinFactory() {
    }

    /**
     * The pin starts selected when it is the controller's selected location, the look its marker
     * gets. notFavorite needs no handling here, since the style already tells the device's pin
     * apart.
     */
    @Override
    public PlacePin createPlacePin(BSMapLocation mapLocation, PlacePin.PinStyle style, boolean notFavorite, MapboxPinController controller) {
        PlacePin pin = new PlacePin(mapLocation.location, style);
        pin.selected = controller != null && mapLocation.getID().equals(controller.selectedLocationID);
        return pin;
    }

    @Override
    public PlacePin createPlacePin(String id, String name, PlacePin.PinStyle style, Point point, MapboxPinController controller) {
        BSLocationModel location = new BSLocationModel(MbUtil.toGm(point), id, name, name);
        location.refreshWeatherData();
        return new PlacePin(location, style);
    }
}
