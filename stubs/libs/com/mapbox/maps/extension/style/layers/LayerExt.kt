/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): adding a layer to a style (or to a map's current
 * style) at a position.
 */
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.LayerPosition
import com.mapbox.maps.MapboxStyleManager

/**
 * Adds the layer right below the layer named [below], or on top when [below] is null.
 */
fun MapboxStyleManager.addLayerBelow(layer: Layer, below: String?) {
    layer.bindTo(this, LayerPosition(null, below, null))
}
