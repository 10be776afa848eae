/*
 * What the Mapbox map's location pins layer (MetarPinsLayer) reports to its pin controller: a tap
 * on a pin (as the map feature the tap hit) or on a pin's info window, and taps and long presses on
 * the map itself. metarPinsLayerOnMarkerClick is the controller's own entry for a pin chosen by
 * its annotation.
 */
package com.sybemex.forecastsdk.ui.maps.mapboxpins;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;

public interface MetarPinsLayerListener {
    void metarPinsLayerOnFeatureClick(Feature feature);

    void metarPinsLayerOnInfoWindowClick(PointAnnotation marker);

    void metarPinsLayerOnMapClick(Point point);

    void metarPinsLayerOnMapLongClick(Point point);

    void metarPinsLayerOnMarkerClick(PointAnnotation marker);
}
