/*
 * Sets a named style layer to the given visibility once the style is loaded, and does nothing if
 * no layer has that id. Both switch branches run the same lookup and update, so the mode value
 * does not change the outcome.
 */
package com.bradanor.velocityweather.Mapbox.Layers.PastAndFutureTileProductLayer;

import com.mapbox.maps.Style;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.LayerUtils;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;

public final class LayerVisibilitySetter implements Style.OnStyleLoaded {

	public final String layerId;
	public final Visibility visibility;

	public final int mode;

	public LayerVisibilitySetter(String layerId, Visibility visibility, int mode) {
		this.mode = mode;
		this.layerId = layerId;
		this.visibility = visibility;
	}


	@Override
	public final void onStyleLoaded(Style it) {
		switch (mode) {
			case 0: {
				Layer layer = LayerUtils.getLayer(it, layerId);
				// A missing layer is skipped without error, so this can run before or after the
				// layer exists.
				if (layer != null) layer.visibility(visibility);
				break;
			}
			default: {
				Layer layer = LayerUtils.getLayer(it, layerId);
				if (layer != null) layer.visibility(visibility);
				break;
			}
		}
	}
}
