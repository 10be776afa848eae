/*
 * Options of the sensor station layers. The stations come from the bundled sensor list, so only
 * the base options apply.
 */
package com.bradanor.velocityweather.Map.Layers.Sensors;

import com.bradanor.velocityweather.Map.LayerOptions;

public class SensorsLayerOptions<T extends SensorsLayerOptions<T>> extends LayerOptions<T> {
}
