/*
 * Receives a layer built without a map (for a widget snapshot): its raster source and layer, which the receiver adds
 * to a style itself, or the reason it could not be built.
 */
package com.bradanor.velocityweather.Mapbox;

import androidx.annotation.NonNull;

import com.mapbox.maps.extension.style.layers.generated.RasterLayer;
import com.mapbox.maps.extension.style.sources.generated.RasterSource;

public interface OnLayerLoadedCallback {
    void onLayerLoaded(@NonNull RasterSource source, @NonNull RasterLayer layer);

    void onLayerLoadedError(@NonNull Exception exception);
}
