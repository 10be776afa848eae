/*
 * Options of the Google earthquakes layer. The magnitude filter and the age cutoff are set on the
 * layer itself.
 */
package com.bradanor.velocityweather.Map.Layers.Earthquakes;

import com.bradanor.velocityweather.Map.LayerOptions;

public class EarthquakesLayerOptions extends LayerOptions<EarthquakesLayerOptions> {
}
