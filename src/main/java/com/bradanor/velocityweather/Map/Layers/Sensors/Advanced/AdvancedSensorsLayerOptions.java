/*
 * Options of AdvancedSensorsLayer, the station-model sensor layer.
 */
package com.bradanor.velocityweather.Map.Layers.Sensors.Advanced;

import com.bradanor.velocityweather.Map.Layers.Sensors.SensorsLayerOptions;

public class AdvancedSensorsLayerOptions extends SensorsLayerOptions<AdvancedSensorsLayerOptions> {
}
