/*
 * Extra drawing a primary map product needs beyond the common layers. MapboxProductController keeps
 * one per product code that needs it and calls it after the Nexrad layer is set up, with the
 * product's opacity (1 minus its transparency).
 */
package com.sybemex.forecastsdk.ui.maps.product;

import com.bradanor.velocityweather.Mapbox.WeatherMapbox;
import com.sybemex.forecastsdk.ui.maps.MapProductEntry;

@FunctionalInterface
public interface ProductLayerStrategy {
    void invoke(WeatherMapbox map, MapProductEntry product, float opacity);
}
