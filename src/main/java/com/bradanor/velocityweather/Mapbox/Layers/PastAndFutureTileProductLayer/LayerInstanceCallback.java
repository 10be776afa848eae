/*
 * Handles a loaded tile product instance for a layer that is already on the map. It records the
 * instance time and forecast issued time on the layer's loader, then signs a TMS tile URL for the
 * product. It swaps the old raster layers for new ones once the map style is ready. If the layer
 * has already been destroyed, only the loader state is updated.
 */
package com.bradanor.velocityweather.Mapbox.Layers.PastAndFutureTileProductLayer;

import androidx.annotation.Nullable;

import app.ui.StyleLoadedListener;
import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Core.SDKConfiguration;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.CustomTileProductInstancesLoader;

import java.util.Locale;

/**
 * Callback for handling the Mapbox layer instance once loaded.
 * Builds the tile source URL and adds the layer to the map style.
 */
public final class LayerInstanceCallback implements CustomTileProductInstancesLoader.ProductInstanceCallback {

    public final PastAndFutureTileProductLayer layer;

    public LayerInstanceCallback(PastAndFutureTileProductLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onInstanceLoaded(ProductInstance productInstance, 
            @Nullable String forecastIssuedTime) {
        // The loader is updated before the destroyed check, so it keeps the latest instance times
        // even when nothing is redrawn.
        layer.tileProductLoader.setTimestamp(productInstance.time);
        layer.tileProductLoader.setForecastIssuedTime(forecastIssuedTime);

        // Determine the timestamp to use for URL
        String timestamp = forecastIssuedTime != null && !forecastIssuedTime.isEmpty() ? forecastIssuedTime : productInstance.time;
        // The instance time is the fallback path segment when there is no forecast issued time,
        // and it becomes the valid_time query parameter when a non-empty forecast issued time is
        // present.
        final String time = productInstance.time;

        // Returning here keeps a late callback from adding layers to a map the layer no longer
        // owns.
        if (layer.isDestroyed()) {
            return;
        }

        // Build the tile URL
        String url = SDKConfiguration.getAPIClient().signURL(
                SDKConfiguration.getAPIHostController().get(),
                String.format(
                        Locale.US,
                        "tms/1.0.0/%s+%s+%s/{z}/{x}/{y}.png",
                        layer.productCode, 
                        layer.productPastConfig,
                        timestamp),
                forecastIssuedTime != null && !forecastIssuedTime.isEmpty() ?
                        new APIParameters("valid_time", time) :
                        new APIParameters());

        // Remove existing layers and add new one with style reload listener
        layer.removeLayers();
        // The old layers are removed first so the new tile URL does not sit beside stale ones; the
        // style is fetched asynchronously and the listener receives the signed URL.
        layer.getMapboxMap().getStyle(new StyleLoadedListener(layer, url, 1));
    }

    /**
     * Existing layers are left untouched when no instance is available.
     */
    @Override
    public void onDataNotAvailable() {
        // No data available - nothing to display
    }
}
