/*
 * Options of WatchesWarningsLayer: the tile product that shows all NWS watches and warnings, "alert-all" in the
 * "Standard-Mercator" configuration, not animated, drawn at z-index 0.9 just above the radar tiles.
 */
package com.bradanor.velocityweather.Mapbox.Layers.NWSWatchesWarnings;

import com.bradanor.velocityweather.Mapbox.Layers.TileProductLayer.TileProductLayerOptions;

public class WatchesWarningsLayerOptions extends TileProductLayerOptions {
    public WatchesWarningsLayerOptions() {
        super("alert-all", "Standard-Mercator", 0f);
        animated(false);
        zIndex(0.9f);
    }
}
