/*
 * Builds the lightning symbol layer on fixed layer and source ids, with icon overlap allowed so
 * colliding strike icons are still drawn.
 */
package com.bradanor.velocityweather.Mapbox.Layers.LightningStrikes

import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer

object LightningUtilK {

    fun initLightningsLayer(): SymbolLayer {
        return symbolLayer("LIGHTNINGS_LAYER_ID", "LIGHTNINGS_SOURCE_ID") {
            iconAllowOverlap(true)
        }
    }
}
