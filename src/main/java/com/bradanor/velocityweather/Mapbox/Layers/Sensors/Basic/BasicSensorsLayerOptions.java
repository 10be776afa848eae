/*
 * Options of BasicSensorsLayer, the sensor layer that shows each station's temperature.
 */
package com.bradanor.velocityweather.Mapbox.Layers.Sensors.Basic;

import com.bradanor.velocityweather.Mapbox.Layers.Sensors.SensorsLayerOptions;

public final class BasicSensorsLayerOptions extends SensorsLayerOptions {
}
