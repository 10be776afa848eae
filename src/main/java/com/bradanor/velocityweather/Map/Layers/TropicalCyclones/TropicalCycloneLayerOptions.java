/*
 * Options of the Google tropical cyclone layer; maxAge is passed to the cyclone requests.
 */
package com.bradanor.velocityweather.Map.Layers.TropicalCyclones;

import com.bradanor.velocityweather.Map.LayerOptions;

public class TropicalCycloneLayerOptions extends LayerOptions<TropicalCycloneLayerOptions> {
}
