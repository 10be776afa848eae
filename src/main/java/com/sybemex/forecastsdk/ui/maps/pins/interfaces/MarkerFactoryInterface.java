/*
 * Draws a PlacePin's marker into the pins layer.
 */
package com.sybemex.forecastsdk.ui.maps.pins.interfaces;

import android.content.Context;

import com.sybemex.forecastsdk.ui.maps.MetarPinsLayer;
import com.sybemex.forecastsdk.ui.maps.pins.PlacePin;
import com.google.android.gms.maps.model.Marker;

public interface MarkerFactoryInterface {
    Marker createMarker(Context context, MetarPinsLayer layer, PlacePin pin);
}
