/*
 * Shows the NEXRAD radar sites as icons labelled with their identifiers over the tiles of the newest instance of the
 * layer's radar product. Tapping a site selects it and tells the listener; the selection outlives the layer. The
 * sites come from the classpath resource "Nexrad.json", in the sensor list format ({"nexrad": {"data": [{"id":
 * "KHTX", "coordinates": [lon, lat], "priority": 3}]}}); a site shows once the zoom plus one exceeds its priority,
 * the selected one always; without that resource only the radar shows. While the product has no data the sites are
 * marked unavailable.
 */
package com.bradanor.velocityweather.Mapbox.Layers.Nexrad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Sensor;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.SensorArray;
import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Core.Parsers.Miscellaneous.SensorParser;
import com.bradanor.velocityweather.Core.SDKConfiguration;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.CustomTileProductInstancesLoader;
import com.bradanor.velocityweather.Mapbox.MapboxLayer;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;
import com.bradanor.velocityweather.Utilities.FileHelper;
import com.bradanor.velocityweather.Utilities.JsonHelper;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.Style;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.generated.RasterLayer;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;
import com.mapbox.maps.extension.style.sources.generated.RasterSource;
import com.mapbox.maps.extension.style.sources.generated.Scheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class NexradLayer extends MapboxLayer {
    /**
     * Told when another radar site is selected.
     */
    public interface OnSelectedRadarChangeListener {
        /**
         * Receives the identifier of the site just tapped.
         */
        void onSelectedRadarChange(String radar);
    }

    public static final String SITES_FILE = "Nexrad.json";
    /**
     * Feature property that holds the site's label, read by the text field in setupStyle.
     */
    private static final String PROPERTY_SITE = "site";
    /**
     * The radar tiles have their own ids, so addTiles can replace them without touching the site
     * markers.
     */
    private static final String TILE_LAYER_ID = "nexrad_tile_layer";
    private static final String TILE_SOURCE_ID = "nexrad_tile_source";
    /**
     * Z-index of the radar tiles, among the filled data.
     */
    private static final float TILE_Z_INDEX = 0.8f;

    /**
     * The site selected last. It outlives the layer, because the map screen makes a new layer for each product
     * selection, and the new layer shows the same site.
     */
    @Nullable public static String selectedRadar;

    /**
     * Null until setTileProduct runs; showProduct does nothing while either the code or the config
     * is null.
     */
    @Nullable public String productCode;
    @Nullable public String productConfig;
    /**
     * Stays null when the resource is missing, and buildFeatures then yields no sites.
     */
    @Nullable public SensorArray sites;
    /**
     * False once the product was found to have no data.
     */
    public boolean productAvailable = true;
    /**
     * Null until setupStyle runs and again after onDestroy; refreshSites skips updates while it is
     * null.
     */
    @Nullable public GeoJsonSource source;
    /**
     * The load for the current product; showProduct cancels it before starting another, so only
     * the latest product's callback stays live.
     */
    @Nullable public CustomTileProductInstancesLoader instancesLoader;
    /**
     * Cleared in onDestroy.
     */
    @Nullable public OnSelectedRadarChangeListener selectedRadarChangeListener;
    /**
     * The zoom used for the visibility flags; onCameraChange compares new zooms against it.
     */
    private double zoom;

    @Override
    public String getLayerId() {
        return NexradUtilK.NEXRAD_LAYER_ID;
    }

    @Override
    public void onCreate(MapboxLayerOptions options) {
        Preconditions.checkInstanceOf(options, NexradLayerOptions.class);
        // The site list is an optional resource: without it the layer shows the radar alone.
        if (NexradLayer.class.getClassLoader().getResource(SITES_FILE) != null) {
            sites = new SensorParser().parse(JsonHelper.recursiveArrayForKey(FileHelper.getJSONDataFromFile(SITES_FILE), "data"));
        }
        // Read before the style callback builds the features, so their visibility matches the
        // current camera.
        zoom = getCameraState().getZoom();
        getMapboxMap().getStyle(this::setupStyle);
    }

    private void setupStyle(Style style) {
        if (isDestroyed()) {
            return;
        }
        final float scale = getScale();
        // The state property holds one of these three image names directly, so iconImage can read
        // it as the icon.
        style.addImage(NexradUtilK.NEXRAD_IMAGE_DEFAULT, getSiteBitmap(Color.rgb(0, 150, 0), scale));
        style.addImage(NexradUtilK.NEXRAD_IMAGE_SELECTED, getSiteBitmap(Color.rgb(0, 90, 255), scale));
        style.addImage(NexradUtilK.NEXRAD_IMAGE_UNAVAILABLE, getSiteBitmap(Color.GRAY, scale));
        // Built from the current state, so a site selected by an earlier layer is highlighted at
        // once.
        source = new GeoJsonSource.Builder(NexradUtilK.NEXRAD_SOURCE_ID).featureCollection(buildFeatures()).build();
        source.bindTo(style);

        SymbolLayer layer = NexradUtilK.INSTANCE.initNexradLayer();
        layer.iconImage(Expression.get(NexradUtilK.PROPERTY_STATE));
        layer.iconAnchor(IconAnchor.CENTER);
        // Every site icon is drawn even where icons collide.
        layer.iconAllowOverlap(true);
        layer.textField(Expression.get(PROPERTY_SITE));
        // Puts the label 1.4 ems below the icon's centre.
        layer.textOffset(Arrays.asList(0.0, 1.4));
        layer.textColor(Color.BLACK);
        // Only features whose visibility flag is true are drawn; buildFeatures sets that flag.
        layer.filter(Expression.get(NexradUtilK.PROPERTY_VISIBLE));
        weatherMap.addLayer(layer, layerType, zIndex);
        // Restarts the product load now that the style exists; if no product is set yet, it only
        // cancels the loader.
        showProduct();
    }

    /**
     * Sets the radar product shown, and shows it.
     */
    public void setTileProduct(@NonNull String productCode, @NonNull String productConfig) {
        this.productCode = productCode;
        this.productConfig = productConfig;
        // Each call cancels the previous load, so only the product set last is shown.
        showProduct();
    }

    public void setOnSelectedRadarChangeListener(@Nullable OnSelectedRadarChangeListener listener) {
        this.selectedRadarChangeListener = listener;
    }

    @Override
    public boolean onSelectMarker(@NonNull Feature feature) {
        // The id is the site identifier that buildFeatures sets; a feature without an id is not
        // handled.
        String site = feature.id();
        if (site == null) {
            return false;
        }
        // Tapping the site that is already selected returns true without a redraw or a listener
        // call.
        if (!site.equals(selectedRadar)) {
            // The field is static, so the choice also carries over to later layers.
            selectedRadar = site;
            refreshSites();
            if (selectedRadarChangeListener != null) {
                selectedRadarChangeListener.onSelectedRadarChange(site);
            }
        }
        return true;
    }

    /**
     * Redraws the sites when the zoom changes, since it decides which sites show.
     */
    @Override
    public void onCameraChange(CameraState cameraState) {
        // Exact comparison: any zoom change rebuilds all features, while a pan at the same zoom
        // does nothing.
        if (cameraState.getZoom() != zoom) {
            zoom = cameraState.getZoom();
            refreshSites();
        }
    }

    private FeatureCollection buildFeatures() {
        List<Feature> features = new ArrayList<>();
        if (sites != null) {
            for (Sensor site : sites) {
                // A null selection matches no site.
                boolean selected = site.identifier.equals(selectedRadar);
                // Unavailable takes precedence: while the product has no data, the selected site
                // is gray too, though it keeps its larger sizes.
                String state = !productAvailable ? NexradUtilK.NEXRAD_IMAGE_UNAVAILABLE
                        : selected ? NexradUtilK.NEXRAD_IMAGE_SELECTED : NexradUtilK.NEXRAD_IMAGE_DEFAULT;
                Feature feature = Feature.fromGeometry(
                        Point.fromLngLat(site.coordinate.longitude, site.coordinate.latitude), null, site.identifier);
                feature.addStringProperty(PROPERTY_SITE, site.identifier);
                feature.addStringProperty(NexradUtilK.PROPERTY_STATE, state);
                feature.addNumberProperty(NexradUtilK.PROPERTY_ICON_SIZE, selected ? 1.3 : 1.0);
                feature.addNumberProperty(NexradUtilK.PROPERTY_TEXT_SIZE, selected ? 14 : 11);
                // A site shows when zoom + 1 exceeds its priority. For priority 3, zoom 2.5 gives
                // 3.5 and it shows; zoom 2 gives exactly 3 and it is hidden.
                feature.addBooleanProperty(NexradUtilK.PROPERTY_VISIBLE, selected || zoom + 1 > site.priority);
                features.add(feature);
            }
        }
        return FeatureCollection.fromFeatures(features);
    }

    private void refreshSites() {
        // Before the style is ready there is nothing to update; setupStyle builds the features
        // from the current state.
        if (source != null) {
            source.featureCollection(buildFeatures());
        }
    }

    /**
     * Replaces the radar tiles with those of the product's newest instance; nothing is shown before a product is
     * set.
     */
    private void showProduct() {
        // Cancelled before the checks below, so even a call that returns early stops the old load.
        if (instancesLoader != null) {
            instancesLoader.cancel();
            instancesLoader = null;
        }
        if (productCode == null || productConfig == null || isDestroyed()) {
            return;
        }
        // Copied into finals so the callback builds its URL from this request's product, even if
        // the fields change meanwhile.
        final String code = productCode;
        final String config = productConfig;
        instancesLoader = new CustomTileProductInstancesLoader(code, config, 1, 0, 0);
        instancesLoader.requestNewestProductInstance(new CustomTileProductInstancesLoader.ProductInstanceCallback() {
            @Override
            public void onInstanceLoaded(ProductInstance productInstance, @Nullable String forecastIssuedTime) {
                if (isDestroyed()) {
                    return;
                }
                // Data was found, so the sites leave the unavailable state.
                productAvailable = true;
                refreshSites();
                // A non-empty issue time marks a forecast. Its path names the issue time and a
                // valid_time parameter carries the instance time; otherwise the path names the
                // instance time and no parameters are added.
                boolean forecast = forecastIssuedTime != null && !forecastIssuedTime.isEmpty();
                String url = SDKConfiguration.getAPIClient().signURL(
                        SDKConfiguration.getAPIHostController().get(),
                        String.format(Locale.US, "tms/1.0.0/%s+%s+%s/{z}/{x}/{y}.png",
                                code, config, forecast ? forecastIssuedTime : productInstance.time),
                        forecast ? new APIParameters("valid_time", productInstance.time) : new APIParameters());
                getMapboxMap().getStyle(style -> addTiles(url, style));
            }

            @Override
            public void onDataNotAvailable() {
                if (isDestroyed()) {
                    return;
                }
                // Tiles from an earlier instance stay on the map; only the site icons turn gray.
                productAvailable = false;
                refreshSites();
            }
        });
    }

    private void addTiles(String url, Style style) {
        // The ids are fixed, so the old tile layer and source must go before new ones with the
        // same ids are added.
        removeTiles();
        new RasterSource.Builder(TILE_SOURCE_ID)
                .tiles(Collections.singletonList(url))
                .scheme(Scheme.TMS)
                .tileSize(256L)
                .build()
                .bindTo(style);
        RasterLayer layer = new RasterLayer(TILE_LAYER_ID, TILE_SOURCE_ID);
        // Both opacities multiply; 0.8 and 0.5 give 0.4.
        layer.rasterOpacity(getOpacity() * getMapLayersOpacity());
        // The tiles use FilledData at TILE_Z_INDEX rather than the layer's own type and z-index,
        // which the site icons use.
        weatherMap.addLayer(layer, MapboxLayerType.FilledData, TILE_Z_INDEX);
    }

    private void removeTiles() {
        weatherMap.removeLayerWithId(TILE_LAYER_ID);
        weatherMap.removeSourceWithId(TILE_SOURCE_ID);
    }

    @Override
    public void onDestroy() {
        if (instancesLoader != null) {
            instancesLoader.cancel();
            instancesLoader = null;
        }
        removeTiles();
        // The style layer is removed before the source it draws from.
        weatherMap.removeLayerWithId(NexradUtilK.NEXRAD_LAYER_ID);
        weatherMap.removeSourceWithId(NexradUtilK.NEXRAD_SOURCE_ID);
        source = null;
        // The listener is dropped here, but the static selectedRadar stays for the next layer.
        selectedRadarChangeListener = null;
    }

    /**
     * A 12 dp dot of the colour with a white edge.
     */
    private static Bitmap getSiteBitmap(int color, float scale) {
        // Pixel size is 12 times the scale, at least 1; a scale of 3 gives 36 px.
        final int size = Math.max(1, (int) (12 * scale));
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float center = size / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // The radius is inset by one stroke width, so the white edge drawn over the fill stays
        // inside the bitmap.
        canvas.drawCircle(center, center, center - scale, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(scale);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(center, center, center - scale, paint);
        return bitmap;
    }
}
