/*
 * Options of AlertPolygonsLayer.
 */
package com.bradanor.velocityweather.Map.Layers.NWSAlertPolygons;

import com.bradanor.velocityweather.Map.LayerOptions;

/**
 * Carries no settings of its own beyond those inherited from LayerOptions.
 */
public class AlertPolygonsLayerOptions extends LayerOptions<AlertPolygonsLayerOptions> {
}
