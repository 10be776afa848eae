/*
 * Layer options for SpaghettiPlotLayer: both constructors set z-index 998, and the no-argument one
 * leaves drawOnlyVisiblePolygons false, so every plot is drawn on each redraw.
 */
package com.bradanor.velocityweather.Map.Layers.SpaghettiPlots;

import com.bradanor.velocityweather.Map.LayerOptions;

public final class SpaghettiPlotLayerOptions extends LayerOptions {
  public boolean drawOnlyVisiblePolygons;

  public SpaghettiPlotLayerOptions(boolean drawOnlyVisiblePolygons) {
    super();
    zIndex(998);
    this.drawOnlyVisiblePolygons = drawOnlyVisiblePolygons;
  }

  public SpaghettiPlotLayerOptions() {
    zIndex(998);
  }

  public boolean isDrawOnlyVisiblePolygons() {
    return drawOnlyVisiblePolygons;
  }
}
