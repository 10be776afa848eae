/*
 * Builds line layers for alert polygons on caller-given layer and source ids.
 */
package com.bradanor.velocityweather.Mapbox.Layers.NWSAlertPolygons

import com.bradanor.velocityweather.Core.Models.NWS.AlertPolygon
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer

object AlertPolygonsUtilK {

    fun initBorderLineLayer(layerId:String, sourceId: String, width: Double): LineLayer {
        return lineLayer(layerId, sourceId) {
            // The border layer's width is the given width plus one; for example, 2.0 becomes 3.0,
            // which leaves room for a one-unit edge around a line of the base width.
            lineWidth(width + 1)
        }
    }

    fun initLineLayer(layerId:String, sourceId: String, width: Double, polyAlert: AlertPolygon): LineLayer {
        return lineLayer(layerId, sourceId) {
            lineWidth(width)
        }
    }
}
