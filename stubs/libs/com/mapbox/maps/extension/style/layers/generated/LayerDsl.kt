/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the Kotlin builders of style layers.
 */
package com.mapbox.maps.extension.style.layers.generated

/**
 * A symbol layer on [sourceId], its properties set by [block].
 */
fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayerDsl.() -> Unit): SymbolLayer =
    SymbolLayer(layerId, sourceId).apply(block)

/**
 * A line layer on [sourceId], its properties set by [block].
 */
fun lineLayer(layerId: String, sourceId: String, block: LineLayerDsl.() -> Unit): LineLayer =
    LineLayer(layerId, sourceId).apply(block)
