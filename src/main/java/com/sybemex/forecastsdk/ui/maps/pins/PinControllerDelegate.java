/*
 * What PinController needs from the Google map screen hosting it (AdvancedMapFragment): the map and
 * the factories for pins and their markers, the map settings that steer taps, the locations to
 * pin, and camera moves.
 */
package com.sybemex.forecastsdk.ui.maps.pins;

import com.bradanor.velocityweather.Map.WeatherMap;
import com.sybemex.forecastsdk.ui.maps.BSMapLocation;
import com.sybemex.forecastsdk.ui.maps.pins.interfaces.MarkerFactoryInterface;
import com.sybemex.forecastsdk.ui.maps.pins.interfaces.PinFactoryInterface;

import java.util.List;

public interface PinControllerDelegate {
    WeatherMap getMap();

    PinFactoryInterface getPinFactory();

    MarkerFactoryInterface getMarkerFactory();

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
    void centerMapLocation(double latitude, double longitude, float zoom);

    void centerMapOnSavedData();

    void centerMapOnPin(PlacePin pin);

    List<BSMapLocation> getLocationList();

    BSMapLocation getLocationForID(String id);

    BSMapLocation getDeviceLocation();

    BSMapLocation getActiveLocation();
}
