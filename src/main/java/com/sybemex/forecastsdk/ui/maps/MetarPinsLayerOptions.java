/*
 * Options for the Google map's location pins layer: drawn above every weather layer (the highest of
 * those, the spaghetti plots, sits at z-index 998).
 */
package com.sybemex.forecastsdk.ui.maps;

import com.bradanor.velocityweather.Map.LayerOptions;

public class MetarPinsLayerOptions extends LayerOptions {
    public MetarPinsLayerOptions() {
        zIndex(1000);
    }
}
