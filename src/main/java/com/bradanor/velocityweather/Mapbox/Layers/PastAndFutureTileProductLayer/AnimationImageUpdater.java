/*
 * Pushes a freshly decoded animation frame into one of two image sources on the map style, and
 * hides the product's tile layer while frames are shown. Mode 0 targets the current layer and
 * source pair, and any other mode targets the pending pair. The layer for the chosen slot must
 * already exist, so the matching layer-adding step has to run first.
 */
package com.bradanor.velocityweather.Mapbox.Layers.PastAndFutureTileProductLayer;

import com.mapbox.maps.Image;
import com.mapbox.maps.Style;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.LayerUtils;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;
import com.mapbox.maps.extension.style.sources.ImageSourceExtKt;
import com.mapbox.maps.extension.style.sources.SourceUtils;
import com.mapbox.maps.extension.style.sources.generated.ImageSource;

public final class AnimationImageUpdater implements Style.OnStyleLoaded {

	public final PastAndFutureTileProductLayer layer;
	public final Image image;
	/**
	 * 0 selects the current image slot, and every other value selects the pending slot.
	 */
	public final int mode;

	public AnimationImageUpdater(PastAndFutureTileProductLayer layer, Image image, int mode) {
		this.mode = mode;
		this.layer = layer;
		this.image = image;
	}

	@Override
	public final void onStyleLoaded(Style it) {
		switch (mode) {
			case 0:
				Layer layerFirst = LayerUtils.getLayer(it, "ID_ANIMATION_LAYER_ID");
				// If the animation layer is missing, no frame is applied and the tile layer keeps
				// its visibility.
				if (layerFirst == null) return;
				if (image == null) return;

				ImageSource imageSource = (ImageSource) SourceUtils.getSource(it, "ID_ANIMATION_IMAGE_SRC");
				if (imageSource != null) {
					ImageSourceExtKt.updateImage(imageSource, image);
				}
				// The tile layer is hidden after each update so the still tiles do not show
				// through the animated image.
				Layer forecastLayer = LayerUtils.getLayer(it, layer.layerId);
				if (forecastLayer != null) {
					forecastLayer.visibility(Visibility.NONE);
				}
				break;
			default:
				Layer layerSecond = LayerUtils.getLayer(it, "ID_ANIMATION_LAYER_ID_2");
				if (layerSecond == null) return;
				if (image == null) return;

				ImageSource imageSource2 = (ImageSource) SourceUtils.getSource(it, "ID_ANIMATION_IMAGE_SRC_2");
				if (imageSource2 != null) {
					ImageSourceExtKt.updateImage(imageSource2, image);
				}
				Layer forecastLayer2 = LayerUtils.getLayer(it, layer.layerId);
				if (forecastLayer2 != null) {
					forecastLayer2.visibility(Visibility.NONE);
				}
				break;
		}
	}
}
