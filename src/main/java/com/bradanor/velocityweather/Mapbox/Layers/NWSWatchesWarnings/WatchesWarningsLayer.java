/*
 * Shows the areas under NWS watches and warnings, which the data gives by county and zone rather than as polygons,
 * as the tiles of the newest instance of the watches and warnings product.
 */
package com.bradanor.velocityweather.Mapbox.Layers.NWSWatchesWarnings;

import com.bradanor.velocityweather.Mapbox.Layers.TileProductLayer.TileProductLayer;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Utilities.Preconditions;

public class WatchesWarningsLayer extends TileProductLayer {
    @Override
    public void onCreate(MapboxLayerOptions options) {
        Preconditions.checkInstanceOf(options, WatchesWarningsLayerOptions.class);
        super.onCreate(options);
    }
}
