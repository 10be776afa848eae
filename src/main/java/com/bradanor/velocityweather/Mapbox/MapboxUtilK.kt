/*
 * Exposes Mapbox Kotlin extension functions as plain object methods and names the four corners of
 * a coordinate bounds box. The corner names treat north as far, south as near, west as left and
 * east as right. Each method only delegates and keeps no state.
 */
package com.bradanor.velocityweather.Mapbox

import android.graphics.Bitmap

import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CameraState
import com.mapbox.maps.CoordinateBounds
import com.mapbox.maps.Image
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.addLayerBelow
import com.mapbox.maps.toCameraOptions
import com.mapbox.maps.toMapboxImage

object MapboxUtilK {
    /**
     * Northwest corner, built from the west and north edges; fromLngLat takes longitude first.
     */
    fun farLeft(coordinateBounds: CoordinateBounds): Point {
        return Point.fromLngLat(coordinateBounds.west(), coordinateBounds.north())
    }

    fun farRight(coordinateBounds: CoordinateBounds): Point {
        return coordinateBounds.northeast
    }

    fun nearLeft(coordinateBounds: CoordinateBounds): Point {
        return coordinateBounds.southwest
    }

    /**
     * Southeast corner: the east longitude paired with the south latitude.
     */
    fun nearRight(coordinateBounds: CoordinateBounds): Point {
        return Point.fromLngLat(coordinateBounds.east(), coordinateBounds.south())
    }

    fun addLayerBelow(mapboxMap: MapboxMap, layer: Layer, below: String?) {
        mapboxMap.addLayerBelow(layer, below)
    }

    fun toCameraOptions(cameraState: CameraState): CameraOptions {
        return cameraState.toCameraOptions()
    }

    fun toMapboxImage(bitmap: Bitmap): Image {
        return bitmap.toMapboxImage()
    }
}
