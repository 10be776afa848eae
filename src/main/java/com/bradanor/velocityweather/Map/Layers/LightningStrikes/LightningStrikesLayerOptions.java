/*
 * Options of LightningStrikesLayer.
 */
package com.bradanor.velocityweather.Map.Layers.LightningStrikes;

import com.bradanor.velocityweather.Map.LayerOptions;

/**
 * Carries no settings of its own beyond those inherited from LayerOptions.
 */
public class LightningStrikesLayerOptions extends LayerOptions<LightningStrikesLayerOptions> {
}
