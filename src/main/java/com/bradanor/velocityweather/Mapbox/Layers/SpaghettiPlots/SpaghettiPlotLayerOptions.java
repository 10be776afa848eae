/*
 * Settings for the spaghetti plot layer: both constructors put it at z-index 2.0 as line data, and
 * one also records whether only visible polygons should be drawn.
 */
package com.bradanor.velocityweather.Mapbox.Layers.SpaghettiPlots;

import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;

/**
 * MapboxLayerOptions for Spaghetti Plot displays.
 */
public final class SpaghettiPlotLayerOptions extends MapboxLayerOptions {
    public boolean drawOnlyVisiblePolygons;

    /**
     * Initialize an instance for displaying Spaghetti Plots
     */
    public SpaghettiPlotLayerOptions(boolean drawOnlyVisiblePolygons) {
        super();

        zIndex(2.0f);

        layerType(MapboxLayerType.LineData);

        this.drawOnlyVisiblePolygons = drawOnlyVisiblePolygons;
    }

    public boolean isDrawOnlyVisiblePolygons() {
        return drawOnlyVisiblePolygons;
    }

    /**
     * drawOnlyVisiblePolygons stays at Java's default, false.
     */
    public SpaghettiPlotLayerOptions() {
        super();

        zIndex(2.0f);

        layerType(MapboxLayerType.LineData);
    }
}
