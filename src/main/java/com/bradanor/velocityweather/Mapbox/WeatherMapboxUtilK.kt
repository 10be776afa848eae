/*
 * Routes a map tap on the main thread by querying each layer's rendered features at the tapped
 * point and passing the first feature, or null, to that layer. Every layer in the list is queried
 * in order, even after one reports that it handled the click. The optional pins layer is queried
 * only if none did. Each callback query is wrapped in a cancellable suspension, so cancelling the
 * scope also cancels the pending query.
 */
package com.bradanor.velocityweather.Mapbox

import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.RenderedQueryOptions

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object WeatherMapboxUtilK {
    fun onMapClick(
        scope: CoroutineScope,
        mapboxLayers: List<MapboxLayer>,
        mapBox: MapboxMap,
        point: Point,
        pinsLayer: MapboxLayer?
    ) {
        scope.launch(Dispatchers.Main) {
            var layerClicked = false
            // toList() iterates a snapshot, so changes to the caller's list while queries are
            // suspended do not affect this loop.
            for (currentLayer in mapboxLayers.toList()) {
                if (currentLayer.isDestroyed) {
                    // A destroyed layer ends the whole handler, which skips the remaining layers
                    // and the pins layer.
                    return@launch
                }
                val mapBoxFeatures =
                    suspendCancellableCoroutine<List<Feature>> { continuation ->
                        val cancelable = mapBox.queryRenderedFeatures(
                            currentLayer.getRenderedQueryGeometry(point),
                            RenderedQueryOptions(currentLayer.getLayerIds(), null)
                        ) { expected ->
                            continuation.resume(expected.value?.map { it.queriedFeature.feature } ?: listOf())
                        }
                        continuation.invokeOnCancellation {
                            cancelable.cancel() /* Cancels the query task */
                        }
                    }
                val topFeature = mapBoxFeatures.firstOrNull()
                // The result is recorded but does not stop the loop.
                if (currentLayer.onMapClick(topFeature, point)) {
                    layerClicked = true
                }
            }
            // The pins layer only gets the click when no other layer handled it
            if (!layerClicked && pinsLayer != null) {
                if (pinsLayer.isDestroyed) return@launch

                val mapBoxFeatures = suspendCancellableCoroutine<List<Feature>> { continuation ->
                    val cancelable = mapBox.queryRenderedFeatures(
                        pinsLayer.getRenderedQueryGeometry(point),
                        RenderedQueryOptions(pinsLayer.getLayerIds(), null)
                    ) { expected ->
                        continuation.resume(expected.value?.map { it.queriedFeature.feature } ?: listOf())
                    }
                    continuation.invokeOnCancellation {
                        cancelable.cancel() /* Cancels the query task */
                    }
                }
                val topFeature = mapBoxFeatures.firstOrNull()
                pinsLayer.onMapClick(topFeature, point)
            }
        }
    }
}
