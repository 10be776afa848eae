/*
 * Shows a map product as the TMS tiles of its newest instance, and when animated plays its instances as WMS frames
 * on two image layers (current and pending) stacked just above the tiles, hiding the tiles while frames show.
 */
package com.bradanor.velocityweather.Mapbox.Layers.TileProductLayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.StyleLoadedListener;

import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Core.SDKConfiguration;
import com.bradanor.velocityweather.Map.Animation.Animation;
import com.bradanor.velocityweather.Map.Animation.WMSAnimation;
import com.bradanor.velocityweather.Map.Animation.WMSAnimationDelegate;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.CustomTileProductInstancesLoader;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileProductLoader;
import com.bradanor.velocityweather.Mapbox.MapboxAnimationLayer;
import com.bradanor.velocityweather.Mapbox.MapboxHelper;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;
import com.bradanor.velocityweather.Mapbox.MapboxUtilK;
import com.bradanor.velocityweather.Utilities.MapHelper;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.mapbox.bindgen.Value;
import com.mapbox.maps.Image;
import com.mapbox.maps.Style;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.LayerUtils;
import com.mapbox.maps.extension.style.layers.generated.RasterLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;
import com.mapbox.maps.extension.style.sources.ImageSourceExtKt;
import com.mapbox.maps.extension.style.sources.SourceUtils;
import com.mapbox.maps.extension.style.sources.generated.ImageSource;
import com.mapbox.maps.extension.style.sources.generated.RasterSource;
import com.mapbox.maps.extension.style.sources.generated.Scheme;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * onCreate copies the options and builds the two loaders, then onRefresh fetches the newest
 * instance, signs a TMS URL for it and swaps the tiles through a StyleLoadedListener. When the
 * layer is animated, getAnimation gives WMSAnimation this layer as its delegate. prepareAnimation
 * and preparePendingAnimation rebuild the two frame layers over the area to show, and
 * updateFramePending puts a frame on the pending layer and hides the tiles. stopAnimation shows
 * the tiles again and drops both frame layers.
 */
public class TileProductLayer extends MapboxAnimationLayer implements WMSAnimationDelegate<Image> {
    /**
     * Unlike layerId these ids are fixed, so every TileProductLayer uses the same frame layers and
     * sources.
     */
    private static final String ANIMATION_LAYER_ID = "ID_ANIMATION_LAYER_ID";
    private static final String ANIMATION_SOURCE_ID = "ID_ANIMATION_IMAGE_SRC";
    private static final String PENDING_ANIMATION_LAYER_ID = "ID_ANIMATION_LAYER_ID_2";
    private static final String PENDING_ANIMATION_SOURCE_ID = "ID_ANIMATION_IMAGE_SRC_2";

    protected String productName;
    protected String productCode;
    protected String productConfig;
    /**
     * Set in onCreate from productCode: code C gives "tile_layer_C" and "tile_source_C". Two
     * layers with the same code share these ids.
     */
    public String layerId;
    public String sourceId;

    /**
     * Holds the time and forecast issue time of the newest instance; onRefresh sets them, and
     * WMSAnimation is given this loader.
     */
    public TileProductLoader tileProductLoader;
    /**
     * Limited by the options' instancesLimit and maxAge.
     */
    public CustomTileProductInstancesLoader instancesLoader;

    /**
     * Corner coordinates of the current frame's image source, taken from the aligned area in
     * prepareAnimation.
     */
    public List<List<Double>> currentQuad;
    public List<List<Double>> pendingQuad;

    @Override
    public String getLayerId() {
        return layerId;
    }

    @Override
    public void onCreate(MapboxLayerOptions options) {
        final TileProductLayerOptions configuration = Preconditions.checkInstanceOf(options, TileProductLayerOptions.class);
        this.animated = configuration.animated;
        this.timestep = configuration.productTimestep;
        this.productName = configuration.productName;
        this.productCode = configuration.productCode;
        this.productConfig = configuration.productConfig;
        // The ids must be set before onRefresh, because its callback removes and adds layers under
        // them.
        this.layerId = "tile_layer_" + productCode;
        this.sourceId = "tile_source_" + productCode;

        this.tileProductLoader = new TileProductLoader(productCode, productConfig);
        this.instancesLoader = new CustomTileProductInstancesLoader(productCode, productConfig,
                configuration.instancesLimit, configuration.getMaxAge(), 0);
        onRefresh();
    }

    /**
     * Loads the newest instance and shows its tiles in place of the ones shown so far.
     */
    @Override
    public void onRefresh() {
        instancesLoader.requestNewestProductInstance(new CustomTileProductInstancesLoader.ProductInstanceCallback() {
            @Override
            public void onInstanceLoaded(ProductInstance productInstance, @Nullable String forecastIssuedTime) {
                // The loader's times are updated before the destroyed check, so they follow the
                // newest instance even after destruction.
                tileProductLoader.setTimestamp(productInstance.time);
                tileProductLoader.setForecastIssuedTime(forecastIssuedTime);
                if (isDestroyed()) {
                    return;
                }
                // A forecast product is addressed by its issue time, with the instance time as valid_time.
                boolean forecast = forecastIssuedTime != null && !forecastIssuedTime.isEmpty();
                String url = SDKConfiguration.getAPIClient().signURL(
                        SDKConfiguration.getAPIHostController().get(),
                        String.format(Locale.US, "tms/1.0.0/%s+%s+%s/{z}/{x}/{y}.png",
                                productCode, productConfig, forecast ? forecastIssuedTime : productInstance.time),
                        forecast ? new APIParameters("valid_time", productInstance.time) : new APIParameters());
                // The old tiles are removed first because the new ones reuse the same layer and
                // source ids.
                removeLayers();
                getMapboxMap().getStyle(new StyleLoadedListener(TileProductLayer.this, url, 4));
            }

            @Override
            public void onDataNotAvailable() {
                // The tiles shown so far stay.
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling first keeps a late instance from adding tiles again.
        instancesLoader.cancel();
        removeLayers();
        weatherMap.removeLayerWithId(ANIMATION_LAYER_ID);
        weatherMap.removeSourceWithId(ANIMATION_SOURCE_ID);
        weatherMap.removeLayerWithId(PENDING_ANIMATION_LAYER_ID);
        weatherMap.removeSourceWithId(PENDING_ANIMATION_SOURCE_ID);
    }

    public final void removeLayers() {
        weatherMap.removeLayerWithId(layerId);
        weatherMap.removeSourceWithId(sourceId);
    }

    /**
     * Adds the tiles at the URL template as a 256-pixel TMS raster source and its raster layer.
     */
    public static void addTileLayerWithUrl(TileProductLayer target, String url, Style style) {
        // A null URL throws here, before anything is bound. The single template serves every zoom
        // level, and the TMS scheme flips the y index of each tile.
        new RasterSource.Builder(target.sourceId)
                .tiles(Collections.singletonList(Objects.requireNonNull(url)))
                .scheme(Scheme.TMS)
                .tileSize(256L)
                .build()
                .bindTo(style);

        RasterLayer layer = new RasterLayer(target.layerId, target.sourceId);
        // The layer's opacity times the map's layer opacity: 0.8 × 0.5 gives 0.4.
        layer.rasterOpacity(target.getOpacity() * target.getMapLayersOpacity());
        // Always added as filled data at the layer's zIndex.
        target.weatherMap.addLayer(layer, MapboxLayerType.FilledData, target.zIndex);
    }

    // Animation

    @Nullable
    @Override
    public Animation getAnimation() {
        // A layer that is not animated returns null.
        if (!animated) {
            return null;
        }
        return new WMSAnimation<>(timestep, getAlignedWMSMapRect(), this, tileProductLoader, instancesLoader);
    }

    @Override
    public void onUpdateOpacity() {
        if (isDestroyed()) {
            return;
        }
        getMapboxMap().getStyle(style -> {
            // The same product is applied to the tiles and both frame layers. Layers that do not
            // exist in the style yet are skipped.
            Value opacity = new Value(getOpacity() * getMapLayersOpacity());
            for (String id : new String[]{layerId, ANIMATION_LAYER_ID, PENDING_ANIMATION_LAYER_ID}) {
                if (style.styleLayerExists(id)) {
                    style.setStyleLayerProperty(id, "raster-opacity", opacity);
                }
            }
        });
    }

    @Override
    public void startAnimation() {
    }

    /**
     * Shows the tiles again and removes both frame layers.
     */
    @Override
    public void stopAnimation() {
        if (isDestroyed()) {
            return;
        }
        getMapboxMap().getStyle(style -> {
            // Undoes the hiding done in updateFramePending.
            Layer tiles = LayerUtils.getLayer(style, layerId);
            if (tiles != null) {
                tiles.visibility(Visibility.VISIBLE);
            }
        });
        // The frame sources stay; addImageLayer replaces them the next time a frame layer is
        // built.
        weatherMap.removeLayerWithId(ANIMATION_LAYER_ID);
        weatherMap.removeLayerWithId(PENDING_ANIMATION_LAYER_ID);
    }

    @Override
    public void prepareAnimation(@NonNull MapHelper.WMSMapRect wmsMapRect) {
        if (isDestroyed()) {
            return;
        }
        // The pending layer is removed so that only the current frame layer remains over the new
        // area.
        currentQuad = MapboxHelper.getQuad(wmsMapRect);
        weatherMap.removeLayerWithId(PENDING_ANIMATION_LAYER_ID);
        // The lambda reads the currentQuad field when the style is ready, so a later call made
        // before then wins.
        getMapboxMap().getStyle(style -> addImageLayer(style, ANIMATION_LAYER_ID, ANIMATION_SOURCE_ID, currentQuad));
    }

    @Override
    public void preparePendingAnimation(@NonNull MapHelper.WMSMapRect wmsMapRect) {
        if (isDestroyed()) {
            return;
        }
        pendingQuad = MapboxHelper.getQuad(wmsMapRect);
        getMapboxMap().getStyle(style -> addImageLayer(style, PENDING_ANIMATION_LAYER_ID, PENDING_ANIMATION_SOURCE_ID, pendingQuad));
    }

    /**
     * Rebuilds a frame layer and its image source over the quad, 0.1 above the tiles.
     */
    private void addImageLayer(Style style, String frameLayerId, String frameSourceId, List<List<Double>> quad) {
        // The layer goes before its source, and both are rebuilt every time because the quad
        // changes.
        weatherMap.removeLayerWithId(frameLayerId);
        if (style.styleSourceExists(frameSourceId)) {
            style.removeStyleSource(frameSourceId);
        }
        new ImageSource.Builder(frameSourceId).coordinates(quad).build().bindTo(style);
        RasterLayer rasterLayer = new RasterLayer(frameLayerId, frameSourceId);
        rasterLayer.visibility(Visibility.VISIBLE);
        rasterLayer.rasterOpacity(getOpacity() * getMapLayersOpacity());
        // Placed 0.1 above the tiles; tiles at z-index 0.8 put the frames at 0.9.
        weatherMap.addLayer(rasterLayer, MapboxLayerType.FilledData, zIndex + 0.1f);
    }

    @Override
    public void updateFrame(@NonNull Animation animation, @NonNull Image frame) {
        if (isDestroyed()) {
            return;
        }
        getMapboxMap().getStyle(new StyleLoadedListener(this, frame, 3));
    }

    @Override
    public void updateFramePending(@NonNull Animation animation, @NonNull Image frame, @NonNull MapHelper.WMSMapRect wmsMapRect) {
        if (isDestroyed()) {
            return;
        }
        getMapboxMap().getStyle(style -> {
            // If stopAnimation or prepareAnimation has removed the pending layer, the frame is
            // dropped and the tiles stay visible.
            if (LayerUtils.getLayer(style, PENDING_ANIMATION_LAYER_ID) == null) {
                return;
            }
            ImageSource imageSource = (ImageSource) SourceUtils.getSource(style, PENDING_ANIMATION_SOURCE_ID);
            if (imageSource != null) {
                // Replaces the image of the existing pending source in place.
                ImageSourceExtKt.updateImage(imageSource, frame);
            }
            Layer tiles = LayerUtils.getLayer(style, layerId);
            if (tiles != null) {
                // The tiles are hidden only once a pending frame is on the map.
                tiles.visibility(Visibility.NONE);
            }
        });
    }

    @Override
    public void WMSUpdated(@NonNull List<ProductInstance> productInstances, @Nullable String backGroundColor) {
    }

    @Nullable
    @Override
    public Image getFromBytes(@NonNull byte[] bytes) {
        // Bytes that cannot be decoded give a null bitmap, and null is then returned.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap != null ? MapboxUtilK.INSTANCE.toMapboxImage(bitmap) : null;
    }
}
