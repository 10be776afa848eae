/*
 * Options of WatchesWarningsLayer: the tile product that shows all NWS watches and warnings, by
 * default "alert-all" in the "Standard-Mercator" configuration.
 */
package com.bradanor.velocityweather.Map.Layers.NWSWatchesWarnings;

import com.bradanor.velocityweather.Map.LayerOptions;

public class WatchesWarningsLayerOptions extends LayerOptions<WatchesWarningsLayerOptions> {
    public String productCode = "alert-all";
    public String productConfig = "Standard-Mercator";
}
