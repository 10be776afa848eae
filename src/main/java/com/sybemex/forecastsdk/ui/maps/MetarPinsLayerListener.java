/*
 * What the Google map's location pins layer (MetarPinsLayer) reports to its pin controller: taps on
 * its markers and their info windows, and taps and long presses on the map itself.
 */
package com.sybemex.forecastsdk.ui.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public interface MetarPinsLayerListener {
    void metarPinsLayerOnInfoWindowClick(Marker marker);

    void metarPinsLayerOnMapClick(LatLng latLng);

    void metarPinsLayerOnMapLongClick(LatLng latLng);

    void metarPinsLayerOnMarkerClick(Marker marker);
}
