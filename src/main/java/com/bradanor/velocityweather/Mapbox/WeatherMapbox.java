/*
 * The weather map on a Mapbox MapView. It owns the map's weather layers (MapboxLayer objects added by class and
 * options), stacks their style layers by kind and z-index, hands map taps to the layers (and then to the pins layer)
 * and long presses to the pins layer, tells the layers about camera changes, keeps the map type (its style), and
 * runs the animation of the animated layers through an AnimationController, reporting it to an AnimationListener.
 */
package com.bradanor.velocityweather.Mapbox;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.SDKConfiguration;
import com.bradanor.velocityweather.Map.Animation.Animation;
import com.bradanor.velocityweather.Map.Animation.AnimationController;
import com.bradanor.velocityweather.Map.Animation.AnimationControllerDataSource;
import com.bradanor.velocityweather.Map.Animation.AnimationControllerListener;
import com.mapbox.common.Cancelable;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.EdgeInsets;
import com.mapbox.maps.MapView;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.Style;
import com.mapbox.maps.StyleObjectInfo;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.plugin.annotation.AnnotationPlugin;
import com.mapbox.maps.plugin.annotation.AnnotationType;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager;
import com.mapbox.maps.plugin.gestures.GesturesPlugin;
import com.mapbox.maps.plugin.gestures.OnMapClickListener;
import com.mapbox.maps.plugin.gestures.OnMapLongClickListener;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public class WeatherMapbox implements AnimationControllerDataSource, AnimationControllerListener {
    /**
     * Told about the animation of the map's layers.
     */
    public interface AnimationListener {
        void onAnimationLoadingStart(WeatherMapbox weatherMapbox);

        void onAnimationLoadingProgressChanged(WeatherMapbox weatherMapbox, int loaded, int total);

        void onAnimationLoadingFinish(WeatherMapbox weatherMapbox);

        void onAnimationStart(WeatherMapbox weatherMapbox);

        void onAnimationStop(WeatherMapbox weatherMapbox);

        void onAnimationProgressChanged(WeatherMapbox weatherMapbox, ZonedDateTime dateTime, int index);
    }

    /**
     * Map types: the light style by day and the dark one by night, the light style, the dark style, satellite.
     */
    private static final int MAP_TYPE_AUTO = 0;
    private static final int MAP_TYPE_LIGHT = 1;
    private static final int MAP_TYPE_DARK = 2;
    private static final int MAP_TYPE_SATELLITE = 3;

    private static final String GESTURES_PLUGIN_ID = "MAPBOX_GESTURES_PLUGIN_ID";
    private static final String ANNOTATION_PLUGIN_ID = "MAPBOX_ANNOTATION_PLUGIN_ID";
    private static final long CAMERA_ANIMATION_MILLIS = 500;

    /**
     * Where a style layer added through addLayer belongs in the stack.
     */
    private static final class StackPosition {
        final MapboxLayerType type;
        final float zIndex;

        StackPosition(MapboxLayerType type, float zIndex) {
            this.type = type;
            this.zIndex = zIndex;
        }

        /**
         * Filled data first, then lines, then points; by z-index within a kind.
         */
        int compareTo(StackPosition other) {
            int byType = Integer.compare(rank(type), rank(other.type));
            return byType != 0 ? byType : Float.compare(zIndex, other.zIndex);
        }

        private static int rank(MapboxLayerType type) {
            switch (type) {
                case FilledData:
                    return 0;
                case LineData:
                    return 1;
                default:
                    return 2;
            }
        }
    }

    private final MapView mapView;
    private final MapboxMap map;
    private final GesturesPlugin gesturesPlugin;
    private final List<MapboxLayer> layers = new CopyOnWriteArrayList<>();
    @Nullable private MapboxLayer pinsLayer;
    private final Map<String, StackPosition> stackPositions = new HashMap<>();
    private final AnimationController animationController;
    @Nullable private AnimationListener animationListener;
    private int mapType;
    private float mapLayersOpacity = 1f;
    private final CoroutineScope clickScope = CoroutineScopeKt.MainScope();
    private final OnMapClickListener mapClickListener = this::onMapClick;
    private final OnMapLongClickListener mapLongClickListener = this::onMapLongClick;
    private final Cancelable cameraSubscription;
    @Nullable private PointAnnotationManager symbolManager;
    @Nullable private ValueAnimator cameraAnimator;

    /**
     * Takes over the map view and starts loading the style of the default map type.
     */
    public WeatherMapbox(@NonNull MapView mapView) {
        this.mapView = mapView;
        this.map = mapView.getMapboxMap();
        this.gesturesPlugin = mapView.getPlugin(GESTURES_PLUGIN_ID);
        gesturesPlugin.addOnMapClickListener(mapClickListener);
        gesturesPlugin.addOnMapLongClickListener(mapLongClickListener);
        this.cameraSubscription = map.subscribeCameraChanged(event -> {
            CameraState cameraState = event.getCameraState();
            for (MapboxLayer layer : layers) {
                layer.onCameraChange(cameraState);
            }
        });
        this.animationController = new AnimationController(this, this);
        this.mapType = defaultMapStyle();
        map.loadStyle(styleUriFor(mapType), null);
    }

    /**
     * The map type configured for the app (SDKConfiguration.defaultMapStyle, a map type number), or MAP_TYPE_AUTO
     * when none is configured.
     */
    public static int defaultMapStyle() {
        String style = SDKConfiguration.defaultMapStyle;
        if (style != null) {
            try {
                return Integer.parseInt(style.trim());
            } catch (NumberFormatException ignored) {
                // Not a map type number: the default below applies.
            }
        }
        return MAP_TYPE_AUTO;
    }

    /**
     * Builds a layer without a map, for a widget: the layer gets the context and options and hands its raster
     * source and layer to the callback.
     */
    public static <T extends MapboxAnimationLayer> T getLayer(@NonNull Context context, @NonNull Class<T> layerClass,
                                                             @NonNull MapboxLayerOptions options,
                                                             @NonNull OnLayerLoadedCallback callback) {
        T layer = instantiate(layerClass);
        layer.context = context;
        layer.layerType = options.layerType;
        layer.zIndex = options.zIndex;
        layer.options = options;
        layer.onCreateForWidget(options, callback);
        return layer;
    }

    private static <T extends MapboxLayer> T instantiate(Class<T> layerClass) {
        try {
            return layerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(layerClass.getName() + " needs a public constructor without arguments", e);
        }
    }

    @NonNull
    public MapView getMapView() {
        return mapView;
    }

    @NonNull
    public MapboxMap getMap() {
        return map;
    }

    // Weather layers

    /**
     * Creates a layer of the class on this map with the options and starts it.
     */
    @NonNull
    public <T extends MapboxLayer> T addLayer(@NonNull Class<T> layerClass, @NonNull MapboxLayerOptions options) {
        T layer = createLayer(layerClass, options);
        layers.add(layer);
        layer.onCreate(options);
        return layer;
    }

    /**
     * Creates the pins layer: it gets the taps no other layer handled. An earlier pins layer is destroyed.
     */
    @NonNull
    public <T extends MapboxLayer> T addPinLayer(@NonNull Class<T> layerClass, @NonNull MapboxLayerOptions options) {
        if (pinsLayer != null) {
            pinsLayer.destroy();
        }
        T layer = createLayer(layerClass, options);
        pinsLayer = layer;
        layer.onCreate(options);
        return layer;
    }

    private <T extends MapboxLayer> T createLayer(Class<T> layerClass, MapboxLayerOptions<?> options) {
        T layer = instantiate(layerClass);
        layer.weatherMap = this;
        layer.layerType = options.layerType;
        layer.zIndex = options.zIndex;
        layer.options = options;
        return layer;
    }

    /**
     * Destroys and removes every layer of the class (subclasses included), the pins layer too.
     */
    public <T extends MapboxLayer> void removeLayersByType(@NonNull Class<T> layerClass) {
        for (MapboxLayer layer : layers) {
            if (layerClass.isInstance(layer)) {
                layers.remove(layer);
                layer.destroy();
            }
        }
        if (layerClass.isInstance(pinsLayer)) {
            MapboxLayer layer = pinsLayer;
            pinsLayer = null;
            layer.destroy();
        }
    }

    /**
     * The map's layers of the class (subclasses included), in the order they were added.
     */
    @NonNull
    public <T extends MapboxLayer> List<T> getLayersByType(@NonNull Class<T> layerClass) {
        List<T> result = new ArrayList<>();
        for (MapboxLayer layer : layers) {
            if (layerClass.isInstance(layer)) {
                result.add(layerClass.cast(layer));
            }
        }
        return result;
    }

    /**
     * Hides every layer's info window and deselects their selected features.
     */
    public void deselectMarkers() {
        for (MapboxLayer layer : layers) {
            layer.deselectMarker();
        }
        if (pinsLayer != null) {
            pinsLayer.deselectMarker();
        }
    }

    /**
     * The annotation manager the pins are drawn with, made on first use.
     */
    @NonNull
    public PointAnnotationManager getSymbolManager() {
        if (symbolManager == null) {
            AnnotationPlugin annotationPlugin = mapView.getPlugin(ANNOTATION_PLUGIN_ID);
            symbolManager = (PointAnnotationManager) annotationPlugin.createAnnotationManager(AnnotationType.PointAnnotation, null);
        }
        return symbolManager;
    }

    private boolean onMapClick(@NonNull Point point) {
        WeatherMapboxUtilK.INSTANCE.onMapClick(clickScope, layers, map, point, pinsLayer);
        return false;
    }

    private boolean onMapLongClick(@NonNull Point point) {
        if (pinsLayer != null && !pinsLayer.isDestroyed()) {
            pinsLayer.onMapLongClick(point);
        }
        return false;
    }

    // Style layers

    /**
     * Adds a style layer of a weather layer: above the layers of lower kind or z-index and below those of higher
     * ones (an equal one goes above), above the base map's layers and below the map plug-ins' layers (ids starting
     * "mapbox-") and any other layer not added here that lies above the weather layers. A layer with the same id is
     * replaced.
     */
    public void addLayer(@NonNull Layer layer, @NonNull MapboxLayerType type, float zIndex) {
        String layerId = layer.getLayerId();
        if (map.styleLayerExists(layerId)) {
            map.removeStyleLayer(layerId);
        }
        StackPosition position = new StackPosition(type, zIndex);
        stackPositions.put(layerId, position);
        String below = null;
        boolean aboveBase = false;
        for (StyleObjectInfo info : map.getStyleLayers()) {
            StackPosition other = stackPositions.get(info.getId());
            boolean overlay = aboveBase || info.getId().startsWith("mapbox-");
            if (other == null ? overlay : other.compareTo(position) > 0) {
                below = info.getId();
                break;
            }
            if (other != null) {
                aboveBase = true;
            }
        }
        MapboxUtilK.INSTANCE.addLayerBelow(map, layer, below);
    }

    public void removeLayer(@NonNull Layer layer, @NonNull MapboxLayerType type) {
        removeLayerWithId(layer.getLayerId());
    }

    public void removeLayerWithId(@NonNull String layerId) {
        stackPositions.remove(layerId);
        if (map.styleLayerExists(layerId)) {
            map.removeStyleLayer(layerId);
        }
    }

    /**
     * Removes the source; one still used by a layer stays.
     */
    public void removeSourceWithId(@NonNull String sourceId) {
        if (map.styleSourceExists(sourceId)) {
            map.removeStyleSource(sourceId);
        }
    }

    /**
     * Removes every style layer whose id contains the text.
     */
    public void removeLayerWithSubstringId(@NonNull String substring) {
        for (StyleObjectInfo info : map.getStyleLayers()) {
            if (info.getId().contains(substring)) {
                removeLayerWithId(info.getId());
            }
        }
    }

    /**
     * Removes every source whose id contains the text; those still used by a layer stay.
     */
    public void removeSourceWithSubstringId(@NonNull String substring) {
        for (StyleObjectInfo info : map.getStyleSources()) {
            if (info.getId().contains(substring)) {
                map.removeStyleSource(info.getId());
            }
        }
    }

    // Camera

    @NonNull
    public CameraState getCameraState() {
        return map.getCameraState();
    }

    public void moveCamera(@NonNull Point center, double zoom) {
        moveCamera(new CameraOptions.Builder().center(center).zoom(zoom).build());
    }

    public void moveCamera(@NonNull CameraOptions cameraOptions) {
        cancelCameraAnimation();
        map.setCamera(cameraOptions);
    }

    /**
     * Moves the camera to the centre and zoom over half a second.
     */
    public void animateCamera(@NonNull Point center, double zoom) {
        cancelCameraAnimation();
        final CameraState start = map.getCameraState();
        final double startLongitude = start.getCenter().longitude();
        final double startLatitude = start.getCenter().latitude();
        final double startZoom = start.getZoom();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CAMERA_ANIMATION_MILLIS);
        animator.addUpdateListener(animation -> {
            double fraction = animation.getAnimatedFraction();
            map.setCamera(new CameraOptions.Builder()
                    .center(Point.fromLngLat(
                            startLongitude + (center.longitude() - startLongitude) * fraction,
                            startLatitude + (center.latitude() - startLatitude) * fraction))
                    .zoom(startZoom + (zoom - startZoom) * fraction)
                    .build());
        });
        cameraAnimator = animator;
        animator.start();
    }

    private void cancelCameraAnimation() {
        if (cameraAnimator != null) {
            cameraAnimator.cancel();
            cameraAnimator = null;
        }
    }

    /**
     * Keeps the map's content clear of the given edges, in pixels.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        map.setCamera(new CameraOptions.Builder().padding(new EdgeInsets(top, left, bottom, right)).build());
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        gesturesPlugin.setScrollEnabled(enabled);
    }

    // Map type

    public int getMapType() {
        return mapType;
    }

    /**
     * Switches to the style of the map type. The new style starts empty, so the layers' drawings go with the old
     * one; the style-loaded subscribers of the map add them again.
     */
    public void setMapType(int mapType) {
        if (mapType == this.mapType) {
            return;
        }
        this.mapType = mapType;
        map.loadStyle(styleUriFor(mapType), null);
    }

    private String styleUriFor(int mapType) {
        switch (mapType) {
            case MAP_TYPE_AUTO: {
                int nightMode = mapView.getContext().getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                return nightMode == Configuration.UI_MODE_NIGHT_YES ? Style.DARK : Style.LIGHT;
            }
            case MAP_TYPE_DARK:
                return Style.DARK;
            case MAP_TYPE_SATELLITE:
                return Style.SATELLITE_STREETS;
            case MAP_TYPE_LIGHT:
            default:
                return Style.LIGHT;
        }
    }

    /**
     * The opacity all weather layers are drawn with, on top of their own.
     */
    public float getMapLayersOpacity() {
        return mapLayersOpacity;
    }

    public void setMapLayersOpacity(float mapLayersOpacity) {
        this.mapLayersOpacity = mapLayersOpacity;
        for (MapboxLayer layer : layers) {
            if (layer instanceof MapboxAnimationLayer) {
                ((MapboxAnimationLayer) layer).onUpdateOpacity();
            }
        }
    }

    /**
     * Takes the map out of use: stops the animation, destroys every layer and stops handling taps and camera
     * changes.
     */
    public void invalidate() {
        animationController.stopAnimation();
        cancelCameraAnimation();
        for (MapboxLayer layer : layers) {
            layers.remove(layer);
            layer.destroy();
        }
        if (pinsLayer != null) {
            pinsLayer.destroy();
            pinsLayer = null;
        }
        gesturesPlugin.removeOnMapClickListener(mapClickListener);
        gesturesPlugin.removeOnMapLongClickListener(mapLongClickListener);
        cameraSubscription.cancel();
        CoroutineScopeKt.cancel(clickScope, null);
    }

    // Animation

    public void setAnimationListener(@Nullable AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Milliseconds between animation frames.
     */
    public void setAnimationStep(int step) {
        animationController.animationStep = step;
    }

    /**
     * Brings the animated layers up to date (each reloads its newest data) and prepares the animation frames.
     */
    public void prepareAnimation() {
        for (MapboxLayer layer : layers) {
            if (layer instanceof MapboxAnimationLayer) {
                ((MapboxAnimationLayer) layer).onRefresh();
            }
        }
        animationController.prepareAnimation();
    }

    public void startAnimation() {
        animationController.startAnimation();
    }

    public void pauseAnimation() {
        animationController.pauseAnimation();
    }

    public void stopAnimation() {
        animationController.stopAnimation();
    }

    /**
     * Shows the frame at this point of the animation, 0 to 100.
     */
    public void setAnimationProgress(int progress) {
        animationController.setAnimationProgress(progress);
    }

    @Nullable
    public ZonedDateTime getStartDate() {
        return animationController.getStartDate();
    }

    @Nullable
    public ZonedDateTime getEndDate() {
        return animationController.getEndDate();
    }

    @Nullable
    public ZonedDateTime getNowDate() {
        return animationController.getNowDate();
    }

    /**
     * The animations of the animated layers on the map.
     */
    @NonNull
    @Override
    public List<Animation> getAnimations(@NonNull AnimationController controller) {
        List<Animation> animations = new ArrayList<>();
        for (MapboxLayer layer : layers) {
            if (layer instanceof MapboxAnimationLayer && !layer.isDestroyed()) {
                Animation animation = ((MapboxAnimationLayer) layer).getAnimation();
                if (animation != null) {
                    animations.add(animation);
                }
            }
        }
        return animations;
    }

    @Override
    public void onAnimationLoadingStart(AnimationController controller) {
        if (animationListener != null) {
            animationListener.onAnimationLoadingStart(this);
        }
    }

    @Override
    public void onAnimationLoadingProgressChanged(AnimationController controller, int current, int total) {
        if (animationListener != null) {
            animationListener.onAnimationLoadingProgressChanged(this, current, total);
        }
    }

    @Override
    public void onAnimationLoadingFinish(AnimationController controller) {
        if (animationListener != null) {
            animationListener.onAnimationLoadingFinish(this);
        }
    }

    @Override
    public void onAnimationPrepare(AnimationController controller) {
    }

    @Override
    public void onAnimationStart(AnimationController controller) {
        if (animationListener != null) {
            animationListener.onAnimationStart(this);
        }
    }

    @Override
    public void onAnimationProgressChanged(AnimationController controller, ZonedDateTime time, int progress) {
        if (animationListener != null) {
            animationListener.onAnimationProgressChanged(this, time, progress);
        }
    }

    @Override
    public void onAnimationStop(AnimationController controller) {
        if (animationListener != null) {
            animationListener.onAnimationStop(this);
        }
    }
}
