/*
 * Holds the past and future tile product options for the combined layer and fixes its layer type
 * to filled data. The shared builder setters are overridden so that chained calls keep this type.
 * The layer reads most settings from pastOptions and only the code and config from futureOptions.
 */
package com.bradanor.velocityweather.Mapbox.Layers.PastAndFutureTileProductLayer;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Mapbox.Layers.TileProductLayer.TileProductLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;

public class PastAndFutureTileProductLayerOptions extends MapboxLayerOptions<PastAndFutureTileProductLayerOptions> {

    public final TileProductLayerOptions pastOptions;
    public final TileProductLayerOptions futureOptions;

    /**
     * Set through instancesLimit(), although the layer takes its limit from pastOptions.
     */
    public int instancesLimit;

    public PastAndFutureTileProductLayerOptions(
            @NonNull TileProductLayerOptions pastOptions,
            @NonNull TileProductLayerOptions futureOptions)
    {
        this.pastOptions = pastOptions;
        this.futureOptions = futureOptions;

        layerType = MapboxLayerType.FilledData;
    }

    @Override
    public PastAndFutureTileProductLayerOptions maxAge(int minutes) {
        // Returns this type rather than the base type, so chains like maxAge(30).opacity(0.5f)
        // stay typed.
        super.maxAge(minutes);
        return this;
    }

    @Override
    public PastAndFutureTileProductLayerOptions opacity(
            @FloatRange(from = 0.0, to = 1.0)
            float opacity)
    {
        super.opacity(opacity);
        return this;
    }

    @Override
    public PastAndFutureTileProductLayerOptions zIndex(
            @FloatRange(from = 0.0, to = 1000.0)
            float zIndex)
    {
        super.zIndex(zIndex);
        return this;
    }

    public PastAndFutureTileProductLayerOptions instancesLimit(int instancesLimit) {
        this.instancesLimit = instancesLimit;
        return this;
    }
}
