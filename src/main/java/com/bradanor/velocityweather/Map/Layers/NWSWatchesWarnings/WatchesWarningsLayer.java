/*
 * Shows the areas under NWS watches and warnings, which the data gives by county and zone rather
 * than as polygons, as the tiles of the newest instance of the watches and warnings product.
 */
package com.bradanor.velocityweather.Map.Layers.NWSWatchesWarnings;

import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.CustomTileProductInstancesLoader;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileProductTileProvider;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

/**
 * Holds a single tile overlay. Each refresh asks the loader for the newest instance and, when one
 * arrives, swaps the overlay for one whose tiles come from that instance's time.
 */
public class WatchesWarningsLayer extends Layer {
    public String productCode;
    public String productConfig;
    public CustomTileProductInstancesLoader instancesLoader;
    @Nullable public TileOverlay tileOverlay;

    @Override
    public void onCreate(LayerOptions options) {
        final WatchesWarningsLayerOptions layerOptions = Preconditions.checkInstanceOf(options, WatchesWarningsLayerOptions.class);
        productCode = layerOptions.productCode;
        productConfig = layerOptions.productConfig;
        // The product code, configuration and maximum age come from the options; the other numbers
        // are passed as they stand.
        instancesLoader = new CustomTileProductInstancesLoader(productCode, productConfig, 1, layerOptions.getMaxAge(), 0);
        refresh();
    }

    @Override
    public void refresh() {
        instancesLoader.requestNewestProductInstance(new CustomTileProductInstancesLoader.ProductInstanceCallback() {
            @Override
            public void onInstanceLoaded(ProductInstance productInstance, @Nullable String forecastIssuedTime) {
                // An instance that arrives after destroy adds no overlay.
                if (isDestroyed()) {
                    return;
                }
                // The old overlay is removed only once a newer instance has arrived, so the map is
                // never left without tiles while loading.
                if (tileOverlay != null) {
                    tileOverlay.remove();
                }
                // Transparency is the opposite of opacity: an opacity of 0.75 gives a transparency
                // of 0.25.
                tileOverlay = addTileOverlay(new TileOverlayOptions()
                        .tileProvider(new TileProductTileProvider(productCode, productConfig, productInstance.time, forecastIssuedTime))
                        .transparency(1 - getOpacity())
                        .zIndex(getZIndex()));
            }

            @Override
            public void onDataNotAvailable() {
                // The tiles shown so far stay.
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the instance request before the overlay is removed and cleared.
        instancesLoader.cancel();
        if (tileOverlay != null) {
            tileOverlay.remove();
            tileOverlay = null;
        }
    }
}
