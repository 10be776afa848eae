/*
 * Turns a loaded tile product instance into a Mapbox raster source and raster layer and hands them
 * to an OnLayerLoadedCallback instead of adding them to the map itself. Like the map-bound
 * callback, it first records the instance and forecast times on the layer's loader. It then signs
 * a TMS tile URL and builds a 256-pixel TMS raster source. A raster layer bound to that source
 * gets the combined opacity. A missing instance is reported to the same callback as an error.
 */
package com.bradanor.velocityweather.Mapbox.Layers.PastAndFutureTileProductLayer;

import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Core.SDKConfiguration;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.CustomTileProductInstancesLoader;
import com.bradanor.velocityweather.Mapbox.OnLayerLoadedCallback;
import com.mapbox.maps.extension.style.layers.generated.RasterLayer;
import com.mapbox.maps.extension.style.sources.generated.RasterSource;
import com.mapbox.maps.extension.style.sources.generated.Scheme;

import java.util.List;
import java.util.Locale;

/**
 * Callback that builds a RasterSource and RasterLayer for the loaded product instance.
 * Returns the loaded layer to the OnLayerLoadedCallback.
 */
public final class WidgetInstanceCallback implements CustomTileProductInstancesLoader.ProductInstanceCallback {

    public final PastAndFutureTileProductLayer layer;
    /**
     * Receives either the built source and layer pair or an error, exactly once per loader
     * callback.
     */
    public final OnLayerLoadedCallback loadedCallback;

    public WidgetInstanceCallback(PastAndFutureTileProductLayer layer, OnLayerLoadedCallback loadedCallback) {
        this.layer = layer;
        this.loadedCallback = loadedCallback;
    }

    @Override
    public void onDataNotAvailable() {
        // An unavailable instance becomes an error on the loaded callback, so the caller is never
        // left waiting.
        loadedCallback.onLayerLoadedError(new Exception("ProductInstance: onDataNotAvailable"));
    }

    @Override
    public void onInstanceLoaded(ProductInstance productInstance, 
            @Nullable String forecastIssuedTime) {
        layer.tileProductLoader.setTimestamp(productInstance.time);
        layer.tileProductLoader.setForecastIssuedTime(forecastIssuedTime);

        // With forecastIssuedTime null, the URL path uses this time and no valid_time parameter is
        // sent; with a non-empty forecastIssuedTime, the path uses the issued time and this time
        // goes into valid_time.
        String time = productInstance.time;

        // Determine the URL to use
        String signUrl = SDKConfiguration.getAPIClient().signURL(SDKConfiguration.getAPIHostController().get(),
                String.format(
                        Locale.US,
                        "tms/1.0.0/%s+%s+%s/{z}/{x}/{y}.png",
                        layer.productCode, 
                        layer.productPastConfig,
                        forecastIssuedTime != null && !forecastIssuedTime.isEmpty() ? forecastIssuedTime : time),
                forecastIssuedTime != null && !forecastIssuedTime.isEmpty() ?
                        new APIParameters("valid_time", time) :
                        new APIParameters());

        // Build and return the raster source and layer
        RasterSource rasterSource = new RasterSource.Builder(layer.sourceId)
                .tiles(List.of(signUrl))
                .scheme(Scheme.TMS)
                .tileSize(256L)
                .build();

        // The layer is linked to the source only through layer.sourceId, so the two ids must match
        // what the receiver adds to the style.
        RasterLayer rasterLayer = new RasterLayer(layer.layerId, layer.sourceId);
        // The map-wide and per-layer opacities multiply, for example 0.8 × 0.5 gives 0.4.
        rasterLayer.rasterOpacity(layer.getMapLayersOpacity() * layer.getOpacity());

        // Nothing is added to the style here; the receiver owns adding both objects.
        loadedCallback.onLayerLoaded(rasterSource, rasterLayer);
    }
}
