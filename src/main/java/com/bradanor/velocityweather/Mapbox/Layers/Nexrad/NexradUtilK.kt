/*
 * Holds the ids, image names and feature property keys for the NEXRAD layer, and builds its symbol
 * layer. Icon and text sizes are read from each feature's icon_size and text_size properties, so
 * features in the source need those keys.
 */
package com.bradanor.velocityweather.Mapbox.Layers.Nexrad

import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer

object NexradUtilK {
    const val NEXRAD_IMAGE_DEFAULT: String = "NEXRAD_IMAGE_DEFAULT"
    const val NEXRAD_IMAGE_SELECTED: String = "NEXRAD_IMAGE_SELECTED"
    const val NEXRAD_IMAGE_UNAVAILABLE: String = "NEXRAD_IMAGE_UNAVAILABLE"

    const val NEXRAD_LAYER_ID: String = "NEXRAD_LAYER_ID"
    const val NEXRAD_SOURCE_ID: String = "NEXRAD_SOURCE_ID"

    const val PROPERTY_ICON_SIZE: String = "icon_size"
    const val PROPERTY_STATE: String = "state"
    const val PROPERTY_TEXT_SIZE: String = "text_size"
    const val PROPERTY_VISIBLE: String = "visible"

    fun initNexradLayer(): SymbolLayer {
        return symbolLayer(NEXRAD_LAYER_ID, NEXRAD_SOURCE_ID) {
            // get() makes a data-driven expression evaluated per feature, so sizes change by
            // updating feature properties rather than restyling the layer.
            iconSize(get(PROPERTY_ICON_SIZE))
            textSize(get(PROPERTY_TEXT_SIZE))
        }
    }
}
