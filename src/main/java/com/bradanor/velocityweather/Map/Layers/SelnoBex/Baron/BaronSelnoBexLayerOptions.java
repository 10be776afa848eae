/*
 * Options of BaronSelnoBexLayer.
 */
package com.bradanor.velocityweather.Map.Layers.SelnoBex.Baron;

import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayerOptions;

/**
 * Carries no settings beyond the vector types and NEXRAD site of SelnoBexLayerOptions.
 */
public class BaronSelnoBexLayerOptions extends SelnoBexLayerOptions<BaronSelnoBexLayerOptions>
{
}
