/*
 * Shows a weather product as a raster tile layer and animates it over a span that covers both past
 * and forecast frames. onCreate reads the past and future options, builds two instance loaders, a
 * combined instances loader and a WMS frame loader, and then asks for the newest instance. During
 * animation, the prepare calls add image layers through style callbacks, and frame updates push
 * images into those layers and hide the tile layer. stopAnimation removes the image layers and
 * shows the tiles again. Opacity is set as layer opacity times map-wide opacity.
 */
package com.bradanor.velocityweather.Mapbox.Layers.PastAndFutureTileProductLayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Map.Animation.Animation;
import com.bradanor.velocityweather.Map.Animation.WMSAnimation;
import com.bradanor.velocityweather.Map.Animation.WMSAnimationDelegate;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.CustomTileProductInstancesLoader;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileProductLoader;
import com.bradanor.velocityweather.Map.PointQuery.PointQueryContract;
import com.bradanor.velocityweather.Map.PointQuery.TileProductPointQuery;
import com.bradanor.velocityweather.Mapbox.Layers.TileProductLayer.TileProductLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxAnimationLayer;
import com.bradanor.velocityweather.Mapbox.MapboxHelper;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;
import com.bradanor.velocityweather.Mapbox.MapboxUtilK;
import com.bradanor.velocityweather.Mapbox.MbUtil;
import com.bradanor.velocityweather.Mapbox.OnLayerLoadedCallback;
import com.bradanor.velocityweather.Utilities.Log;
import com.bradanor.velocityweather.Utilities.MapHelper;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.mapbox.geojson.Point;
import com.mapbox.maps.Image;
import com.mapbox.maps.Style;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.LayerUtils;
import com.mapbox.maps.extension.style.layers.generated.RasterLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;
import com.mapbox.maps.extension.style.sources.generated.ImageSource;
import com.mapbox.maps.extension.style.sources.generated.RasterSource;
import com.mapbox.maps.extension.style.sources.generated.Scheme;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class PastAndFutureTileProductLayer
	extends MapboxAnimationLayer
	implements WMSAnimationDelegate<Image> {

	protected String productName;
	protected String productCode;
	protected String productPastConfig;
	protected String productFutureConfig;
	/**
	 * Built from the past product code in onCreate, so code "abc" gives "tile_layer_abc". The
	 * animation updaters hide and restore the layer with this id.
	 */
	public String layerId;
	public String sourceId;

	public TileProductLoader tileProductLoader;
	public PastAndFutureProductWMSLoader wmsLoader;
	public PastAndFutureProductInstancesLoader instancesLoader;

	public int instancesLimit;
	public int maxAge;

	/**
	 * Corner coordinates for the pending and current image sources. The prepare methods set them
	 * before the style callbacks read them.
	 */
	public List pendingQuad, currentQuad;

	/**
	 * Instance windows in seconds: two hours forward for the future loader and two hours back for
	 * the past loader.
	 */
	public final long futureWindowSeconds = 2 * 3600;
	public final long pastWindowSeconds = -2 * 3600;

	@Override public String getLayerId() {
		return this.layerId;
	}

	@Override
	public Animation getAnimation() {
		// A layer that is not animated returns no animation, so no frames are fetched.
		if (!this.animated) return null;
		// Passes this layer as the delegate for frame callbacks, the WMS loader for frame bytes,
		// and the combined loader for instance times.
		return new WMSAnimation<>(
			this.timestep,
			this.getAlignedWMSMapRect(),
			this,
			this.wmsLoader,
			this.instancesLoader);
	}

	@Override
	public void onUpdateOpacity() {
		if (isDestroyed()) return;
		Log.v("opacity - " + getOpacity() + "mapOpacity - " + getMapLayersOpacity());
		// Mode 2 rewrites the opacity of both animation layers and the tile layer in one style
		// pass.
		getMapboxMap().getStyle(new AnimationStyleAction(this, 2));
	}

	@Override
	public void startAnimation() {

	}

	@Override
	public void stopAnimation() {
		if (isDestroyed()) return;
		if (!isDestroyed()) {
			String layerId = this.layerId;
			// Makes the tile layer visible again after frame updates hid it.
			getMapboxMap().getStyle(new LayerVisibilitySetter(layerId, Visibility.VISIBLE, 0));
		}
		weatherMap.removeLayerWithId("ID_ANIMATION_LAYER_ID");
		weatherMap.removeLayerWithId("ID_ANIMATION_LAYER_ID_2");
	}


	@Override
	public void prepareAnimation(MapHelper.WMSMapRect wmsMapRect) {
		if (isDestroyed()) return;
		Log.v("wmsMapRect " + wmsMapRect.frame.toString());
		// Stored before the style callback runs, because addCurrentImageLayer reads it when it
		// builds the source.
		this.currentQuad = MapboxHelper.getQuad(wmsMapRect);
		// Drops the pending layer before the current layer is rebuilt.
		weatherMap.removeLayerWithId("ID_ANIMATION_LAYER_ID_2");
		getMapboxMap().getStyle(new AnimationStyleAction(this, 0));
	}

	@Override
	public void preparePendingAnimation(MapHelper.WMSMapRect wmsMapRect) {
		if (isDestroyed()) return;
		// Follows the same order as prepareAnimation: the quad must be set before mode 1 builds
		// the pending source.
		this.pendingQuad = MapboxHelper.getQuad(wmsMapRect);
		getMapboxMap().getStyle(new AnimationStyleAction(this, 1));
	}

	@Override
	public void updateFrame(Animation animation, Image image) {
		if (isDestroyed()) return;
		// Mode 0 writes into the current image source, while updateFramePending below uses mode 1
		// for the pending one.
		getMapboxMap().getStyle(new AnimationImageUpdater(this, image, 0));
	}

	@Override
	public void updateFramePending(Animation animation, Image image, MapHelper.WMSMapRect wmsMapRect) {
		if (isDestroyed()) return;
		getMapboxMap().getStyle(new AnimationImageUpdater(this, image, 1));
	}

	@Override
	public void WMSUpdated(List<ProductInstance> productInstances, String backGroundColor) {}

	@Override
	public Image getFromBytes(byte[] bytes) {
		// Decodes the whole byte array into a bitmap and then converts it to a map image.
		Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return MapboxUtilK.INSTANCE.toMapboxImage(bmp);
	}



	public static void addTileLayerWithUrl(PastAndFutureTileProductLayer target, String url, Style style) {
		// The TMS scheme numbers tile rows from the bottom, unlike XYZ, and tiles are requested at
		// 256 pixels. requireNonNull throws straight away for a null url.
		new RasterSource.Builder(target.sourceId)
				.tiles(Collections.singletonList(Objects.requireNonNull(url)))
				.scheme(Scheme.TMS)
				.tileSize(256L)
				.build()
				.bindTo(style);

		RasterLayer layer = new RasterLayer(target.layerId, target.sourceId);
		float opacity = target.getOpacity();
		layer.rasterOpacity(opacity * target.getMapLayersOpacity());

		// Added at the layer's own z-index, while the image layers are added 0.1 above it.
		target.weatherMap.addLayer(
				layer,
				MapboxLayerType.FilledData,
				target.zIndex);
	}

	public static void addPendingImageLayer(PastAndFutureTileProductLayer self, Style style) {
		// Removing the old layer and then its source lets the same ids be bound again with new
		// coordinates. The layer goes first because it uses that source.
		Layer layer = LayerUtils.getLayer(style, "ID_ANIMATION_LAYER_ID_2");
		if (layer != null) self.weatherMap.removeLayer(layer, MapboxLayerType.FilledData);

		if (style.styleSourceExists("ID_ANIMATION_IMAGE_SRC_2")) {
			style.removeStyleSource("ID_ANIMATION_IMAGE_SRC_2");
		}

		new ImageSource.Builder("ID_ANIMATION_IMAGE_SRC_2")
				.coordinates(self.pendingQuad)
				.build()
				.bindTo(style);

		RasterLayer rasterLayer = new RasterLayer("ID_ANIMATION_LAYER_ID_2", "ID_ANIMATION_IMAGE_SRC_2");
		rasterLayer.visibility(Visibility.VISIBLE);
		float opacity = self.getOpacity();
		rasterLayer.rasterOpacity(opacity * self.getMapLayersOpacity());
		// Given a z-index 0.1 above the tile layer's.
		self.weatherMap.addLayer(rasterLayer, MapboxLayerType.FilledData, self.zIndex + 0.1f);
	}

	public static void addCurrentImageLayer(PastAndFutureTileProductLayer self, Style style) {
		// Mirrors addPendingImageLayer, using the current ids and currentQuad.
		Layer layer = LayerUtils.getLayer(style, "ID_ANIMATION_LAYER_ID");
		if (layer != null) self.weatherMap.removeLayer(layer, MapboxLayerType.FilledData);

		if (style.styleSourceExists("ID_ANIMATION_IMAGE_SRC")) {
			style.removeStyleSource("ID_ANIMATION_IMAGE_SRC");
		}

		new ImageSource.Builder("ID_ANIMATION_IMAGE_SRC")
				.coordinates(self.currentQuad)
				.build()
				.bindTo(style);

		RasterLayer rasterLayer = new RasterLayer("ID_ANIMATION_LAYER_ID", "ID_ANIMATION_IMAGE_SRC");
		rasterLayer.visibility(Visibility.VISIBLE);
		float opacity = self.getOpacity();
		rasterLayer.rasterOpacity(opacity * self.getMapLayersOpacity());
		self.weatherMap.addLayer(rasterLayer, MapboxLayerType.FilledData, self.zIndex + 0.1f);
	}



	// Getters and setters

	public void setInstancesLimit(int instancesLimit) {
		this.instancesLimit = instancesLimit;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public String getProductName() {
		return this.productName;
	}

	public String getProductConfig() {
		// Returns the past configuration; the future configuration is used only by the loaders.
		return this.productPastConfig;
	}

	public String getProductCode() {
		return this.productCode;
	}

	@Override
	public void onCreate(MapboxLayerOptions options) {
		final PastAndFutureTileProductLayerOptions configuration =
				Preconditions.checkInstanceOf(options, PastAndFutureTileProductLayerOptions.class);

		// The animation flag, name, code and timestep come from the past options. The future
		// options supply only their code and config.
		final TileProductLayerOptions pastOptions = configuration.pastOptions;
		this.animated = pastOptions.animated;
		this.productName = pastOptions.productName;
		this.productCode = pastOptions.productCode;
		this.productPastConfig = pastOptions.productConfig;
		final TileProductLayerOptions futureOptions = configuration.futureOptions;
		this.productFutureConfig = futureOptions.productConfig;
		this.timestep = pastOptions.productTimestep;

		this.maxAge = configuration.getMaxAge();
		// The limit is read from the past options.
		this.instancesLimit = configuration.pastOptions.instancesLimit;
		this.layerId = "tile_layer_" + productCode;
		this.sourceId = "tile_source_" + productCode;

		// Both loaders share the same limit and max age. They differ in product, config and
		// window: -7200 seconds for the past loader and 7200 for the future one.
		final CustomTileProductInstancesLoader pastLoader =
				new CustomTileProductInstancesLoader(this.productCode, this.productPastConfig, this.instancesLimit, maxAge, pastWindowSeconds);
		final CustomTileProductInstancesLoader futureLoader =
				new CustomTileProductInstancesLoader(futureOptions.productCode, this.productFutureConfig, this.instancesLimit, maxAge, futureWindowSeconds);
		this.instancesLoader = new PastAndFutureProductInstancesLoader(pastLoader, futureLoader);

		// The tile loader, like point queries, uses only the past product.
		this.tileProductLoader = new TileProductLoader(productCode, productPastConfig);
		this.wmsLoader = new PastAndFutureProductWMSLoader(productCode, futureOptions.productCode, productPastConfig, this.productFutureConfig);

		// Only the newest instance is requested here. The full past-and-future list goes through
		// instancesLoader, which getAnimation hands to the animation.
		updateProductInstances(this.instancesLoader);
	}

	/**
	 * Works the same as onCreate, except the newest instance goes to a callback that also receives
	 * the widget's loaded callback.
	 */
	@Override public void onCreateForWidget(MapboxLayerOptions options, OnLayerLoadedCallback onLayerLoadedCallback) {
		final PastAndFutureTileProductLayerOptions configuration =
				Preconditions.checkInstanceOf(options, PastAndFutureTileProductLayerOptions.class);

		final TileProductLayerOptions pastOptions = configuration.pastOptions;
		this.animated = pastOptions.animated;
		this.productName = pastOptions.productName;
		this.productCode = pastOptions.productCode;
		this.productPastConfig = pastOptions.productConfig;
		final TileProductLayerOptions futureOptions = configuration.futureOptions;
		this.productFutureConfig = futureOptions.productConfig;
		this.timestep = pastOptions.productTimestep;

		this.maxAge = configuration.getMaxAge();
		this.instancesLimit = configuration.pastOptions.instancesLimit;
		this.layerId = "tile_layer_" + productCode;
		this.sourceId = "tile_source_" + productCode;

		final CustomTileProductInstancesLoader pastLoader =
				new CustomTileProductInstancesLoader(this.productCode, this.productPastConfig, this.instancesLimit, maxAge, pastWindowSeconds);
		final CustomTileProductInstancesLoader futureLoader =
				new CustomTileProductInstancesLoader(futureOptions.productCode, this.productFutureConfig, this.instancesLimit, maxAge, futureWindowSeconds);
		this.instancesLoader = new PastAndFutureProductInstancesLoader(pastLoader, futureLoader);

		this.tileProductLoader = new TileProductLoader(productCode, productPastConfig);
		this.wmsLoader = new PastAndFutureProductWMSLoader(productCode, futureOptions.productCode, productPastConfig, this.productFutureConfig);

		updateProductInstances(this.instancesLoader, onLayerLoadedCallback);
	}

	@Override
	public void onDestroy() {
		Log.v("onDestroy");
		// Cancelled before the reference is dropped, so both loaders and any waiting thread are
		// stopped.
		this.instancesLoader.cancel();
		this.instancesLoader = null;
		this.tileProductLoader = null;
		removeLayers();
	}

	@Override
	public void onRefresh() {
		updateProductInstances(instancesLoader);
	}

	public void getPointQuery(@NonNull Point coordinate, @NonNull PointQueryContract.Callback callback) {
		Preconditions.checkNotNull(coordinate, "coordiante cannot be null");
		Preconditions.checkNotNull(callback, "callback cannot be null");

		TileProductPointQuery tileProductPointQuery = new TileProductPointQuery(productCode, productPastConfig);
		// Point queries use the issued time and timestamp held by the tile loader.
		tileProductPointQuery.forecastIssuedTime = tileProductLoader.getForecastIssuedTime();
		tileProductPointQuery.timestamp = tileProductLoader.getTimestamp();
		tileProductPointQuery.getPointQuery(MbUtil.toGm(coordinate), callback);
	}


	public final void removeLayers() {
		// Removes only the tile layer and its source; stopAnimation removes the animation layers.
		weatherMap.removeLayerWithId(layerId);
		weatherMap.removeSourceWithId(sourceId);
	}

	private void updateProductInstances(PastAndFutureProductInstancesLoader loader) {
		Log.v("updateProductInstances");
		// Reaches only the past loader, through the combined loader.
		loader.requestNewestProductInstance(new LayerInstanceCallback(this));
	}

	private void updateProductInstances(
		PastAndFutureProductInstancesLoader loader,
		OnLayerLoadedCallback onLayerLoadedCallback)
	{
		Log.v("updateProductInstances");
		loader.requestNewestProductInstance(new WidgetInstanceCallback(this, onLayerLoadedCallback));
	}

}
