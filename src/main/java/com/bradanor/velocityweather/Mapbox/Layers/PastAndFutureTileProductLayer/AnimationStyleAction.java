/*
 * Runs one of three style edits once the style is ready: mode 0 builds the current animation image
 * layer, mode 1 builds the pending one, and any other value reapplies opacity. The two builders
 * are static helpers on the layer class, and they read the quads stored on it.
 */
package com.bradanor.velocityweather.Mapbox.Layers.PastAndFutureTileProductLayer;

import com.mapbox.bindgen.Value;
import com.mapbox.maps.Style;

public final class AnimationStyleAction implements Style.OnStyleLoaded {

	public final PastAndFutureTileProductLayer layer;
	public final int mode;

	public AnimationStyleAction(PastAndFutureTileProductLayer layer, int mode) {
		this.mode = mode;
		this.layer = layer;
	}


	@Override
	public final void onStyleLoaded(Style it) {
		switch (mode) {
			case 0:
				PastAndFutureTileProductLayer.addCurrentImageLayer(layer, it);
				break;
			case 1:
				PastAndFutureTileProductLayer.addPendingImageLayer(layer, it);
				break;
			default: {
				// Each layer gets layer opacity times map-wide opacity, so 0.8 × 0.5 gives 0.4.
				// The same value is written to the current, pending and tile layers.
				PastAndFutureTileProductLayer layer = this.layer;
				it.setStyleLayerProperty("ID_ANIMATION_LAYER_ID", "raster-opacity",
						new Value(layer.getOpacity() * layer.getMapLayersOpacity()));

				layer = this.layer;
				it.setStyleLayerProperty("ID_ANIMATION_LAYER_ID_2", "raster-opacity",
						new Value(layer.getOpacity() * layer.getMapLayersOpacity()));

				layer = this.layer;
				it.setStyleLayerProperty(this.layer.layerId, "raster-opacity",
						new Value(layer.getOpacity() * layer.getMapLayersOpacity()));
			}
				break;
		}
	}
}
