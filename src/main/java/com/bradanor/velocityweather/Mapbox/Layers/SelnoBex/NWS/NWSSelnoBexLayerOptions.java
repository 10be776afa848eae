/*
 * Options of NWSSelnoBexLayer.
 */
package com.bradanor.velocityweather.Mapbox.Layers.SelnoBex.NWS;

import com.bradanor.velocityweather.Mapbox.Layers.SelnoBex.SelnoBexLayerOptions;

/**
 * Adds no members, so it carries the inherited display types, z-index 4 and point-data type.
 */
public final class NWSSelnoBexLayerOptions extends SelnoBexLayerOptions<NWSSelnoBexLayerOptions> {
}
