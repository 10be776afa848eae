/*
 * Options of BaronSelnoBexLayer.
 */
package com.bradanor.velocityweather.Mapbox.Layers.SelnoBex.Baron;

import com.bradanor.velocityweather.Mapbox.Layers.SelnoBex.SelnoBexLayerOptions;

/**
 * Adds no members, so it carries the inherited display types, z-index 4 and point-data type.
 */
public final class BaronSelnoBexLayerOptions extends SelnoBexLayerOptions<BaronSelnoBexLayerOptions> {
}
