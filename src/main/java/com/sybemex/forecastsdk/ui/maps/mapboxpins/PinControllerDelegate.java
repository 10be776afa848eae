/*
 * What MapboxPinController needs from the Mapbox map screen hosting it (AdvancedMapboxFragment):
 * the map and the pin factory, the map settings that steer taps, the locations to pin, and camera
 * moves.
 */
package com.sybemex.forecastsdk.ui.maps.mapboxpins;

import com.bradanor.velocityweather.Mapbox.WeatherMapbox;
import com.sybemex.forecastsdk.ui.maps.BSMapLocation;
import com.sybemex.forecastsdk.ui.maps.mapboxpins.interfaces.PinFactoryInterface;

import java.util.List;

public interface PinControllerDelegate {
    WeatherMapbox getMap();

    PinFactoryInterface getPinFactory();

    boolean shouldUseLongPressQuery();

    boolean shouldUseViewCentering();

    void showLocationConditionsDialog(PlacePin pin);

    /**
     * True while the map plays its animation.
     */
    boolean isMapLapsing();

    boolean isMapLoaded();

    void centerMapLocation(double latitude, double longitude);

    /**
     * A zoom of -1 keeps the current zoom.
     */
    void centerMapLocation(double latitude, double longitude, float zoomLevel);

    void centerMapOnSavedData();

    void centerMapOnPin(PlacePin pin);

    List<BSMapLocation> getLocationList();

    BSMapLocation getLocationForID(String id);

    BSMapLocation getDeviceLocation();

    BSMapLocation getActiveLocation();
}
