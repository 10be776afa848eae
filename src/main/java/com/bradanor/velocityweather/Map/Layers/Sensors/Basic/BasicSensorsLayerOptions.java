/*
 * Options of BasicSensorsLayer, the sensor layer that shows each station's temperature.
 */
package com.bradanor.velocityweather.Map.Layers.Sensors.Basic;

import com.bradanor.velocityweather.Map.Layers.Sensors.SensorsLayerOptions;

public class BasicSensorsLayerOptions extends SensorsLayerOptions<BasicSensorsLayerOptions> {
}
