/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): Kotlin conversions to the map's types.
 */
package com.mapbox.maps

import android.graphics.Bitmap
import java.nio.ByteBuffer

/**
 * The camera options that put a camera back in this state.
 */
fun CameraState.toCameraOptions(): CameraOptions =
    CameraOptions.Builder()
        .center(center)
        .padding(padding)
        .zoom(zoom)
        .bearing(bearing)
        .pitch(pitch)
        .build()

/**
 * The bitmap's pixels as a map image (the bitmap must be ARGB_8888).
 */
fun Bitmap.toMapboxImage(): Image {
    val buffer = ByteBuffer.allocate(byteCount)
    copyPixelsToBuffer(buffer)
    return Image(width, height, buffer.array())
}
