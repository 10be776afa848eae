/*
 * Options of NWSSelnoBexLayer.
 */
package com.bradanor.velocityweather.Map.Layers.SelnoBex.NWS;

import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayerOptions;

/**
 * Carries no settings beyond the vector types and NEXRAD site of SelnoBexLayerOptions.
 */
public class NWSSelnoBexLayerOptions extends SelnoBexLayerOptions<NWSSelnoBexLayerOptions>
{
}
