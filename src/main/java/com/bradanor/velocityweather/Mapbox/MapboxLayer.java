/*
 * Base of the weather layers on a Mapbox map. WeatherMapbox creates a layer, gives it its map, type, z-index and
 * options and calls onCreate; the layer then adds its sources and style layers through the map. A tap on the map is
 * handed to every layer with the topmost feature found under it in the layer's style layers: a feature selects it
 * (onSelectMarker, which may show an info window as a view annotation), no feature deselects the layer's selection.
 * A layer can also be built without a map, for a widget snapshot, and then only has a context.
 */
package com.bradanor.velocityweather.Mapbox;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.R;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.Point;
import com.mapbox.maps.AnnotatedFeature;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.CoordinateBounds;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.RenderedQueryGeometry;
import com.mapbox.maps.ScreenBox;
import com.mapbox.maps.ScreenCoordinate;
import com.mapbox.maps.ViewAnnotationOptions;

import java.util.Collections;
import java.util.List;

public abstract class MapboxLayer {
    /**
     * Half the side of the square around a tap that is searched for features, in dp; the icons are about 30 dp.
     */
    private static final float QUERY_HALF_SIZE_DP = 15f;

    /**
     * The map the layer is on; null for a layer built for a widget.
     */
    public WeatherMapbox weatherMap;
    /**
     * The kind of data the layer draws, which decides where its style layers are stacked.
     */
    public MapboxLayerType layerType = MapboxLayerType.PointData;
    public float zIndex;
    /**
     * The info window of the selected feature; null while none is shown.
     */
    public View infoWindowAnnotation;

    /**
     * The options the layer was created with.
     */
    MapboxLayerOptions<?> options;
    /**
     * The context of a layer built without a map.
     */
    Context context;

    private boolean destroyed;
    private boolean useInfoWindow;
    @Nullable private Feature selectedFeature;

    /**
     * Starts the layer: loads its data and adds what it draws.
     */
    public abstract void onCreate(MapboxLayerOptions options);

    /**
     * Stops the layer's loading and removes what it drew.
     */
    public abstract void onDestroy();

    /**
     * The id of the layer's main style layer.
     */
    public abstract String getLayerId();

    /**
     * The style layers whose features are looked for when the map is tapped; by default the main one.
     */
    public List<String> getLayerIds() {
        return Collections.singletonList(getLayerId());
    }

    /**
     * Called after every camera change of the map.
     */
    public void onCameraChange(CameraState cameraState) {
    }

    /**
     * Called when a tapped feature of the layer is selected; returns whether the tap was handled.
     */
    public boolean onSelectMarker(@NonNull Feature feature) {
        return false;
    }

    /**
     * Called when the selected feature is deselected.
     */
    public void onDeselectMarker(@NonNull Feature feature) {
    }

    /**
     * Called when the info window of a feature is tapped.
     */
    public void onInfoWindowClick(Feature feature) {
    }

    /**
     * Removes one feature from what the layer draws.
     */
    public void removeMarkerFromLayer(@NonNull Feature feature) {
    }

    @Nullable
    public MapboxMap getMapboxMap() {
        return weatherMap != null ? weatherMap.getMap() : null;
    }

    public Context getContext() {
        return weatherMap != null ? weatherMap.getMapView().getContext() : context;
    }

    /**
     * The screen density, by which the layer's sizes in dp are multiplied.
     */
    public float getScale() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * The layer's own opacity, from its options.
     */
    public float getOpacity() {
        return options != null ? options.opacity : 1f;
    }

    /**
     * The opacity the map gives all its weather layers; 1 for a layer without a map.
     */
    public float getMapLayersOpacity() {
        return weatherMap != null ? weatherMap.getMapLayersOpacity() : 1f;
    }

    @Nullable
    public CameraState getCameraState() {
        return weatherMap != null ? weatherMap.getCameraState() : null;
    }

    /**
     * The area the map view shows now.
     */
    @Nullable
    public CoordinateBounds getCoordinateBounds() {
        MapboxMap map = getMapboxMap();
        if (map == null) {
            return null;
        }
        CameraState state = map.getCameraState();
        return map.coordinateBoundsForCamera(new CameraOptions.Builder()
                .center(state.getCenter())
                .padding(state.getPadding())
                .zoom(state.getZoom())
                .bearing(state.getBearing())
                .pitch(state.getPitch())
                .build());
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isUseInfoWindow() {
        return useInfoWindow;
    }

    public void setUseInfoWindow(boolean useInfoWindow) {
        this.useInfoWindow = useInfoWindow;
    }

    /**
     * Replaces the info window with a new, still hidden one (R.layout.wm_info_window_layout) attached to the
     * geometry, and keeps it in infoWindowAnnotation; the layer fills it in and makes it visible.
     */
    public void createDefaultInfoWindowAnnotation(@NonNull Geometry geometry) {
        removeInfoWindowAnnotation();
        if (weatherMap == null) {
            return;
        }
        infoWindowAnnotation = weatherMap.getMapView().getViewAnnotationManager().addViewAnnotation(
                R.layout.wm_info_window_layout,
                new ViewAnnotationOptions.Builder()
                        .visible(false)
                        .annotatedFeature(AnnotatedFeature.valueOf(geometry))
                        .build());
    }

    /**
     * A square of the screen around the tapped point, searched for the layer's features.
     */
    @NonNull
    public RenderedQueryGeometry getRenderedQueryGeometry(@NonNull Point point) {
        ScreenCoordinate pixel = getMapboxMap().pixelForCoordinate(point);
        double half = QUERY_HALF_SIZE_DP * getScale();
        return new RenderedQueryGeometry(new ScreenBox(
                new ScreenCoordinate(pixel.getX() - half, pixel.getY() - half),
                new ScreenCoordinate(pixel.getX() + half, pixel.getY() + half)));
    }

    /**
     * Handles a tap on the map: the earlier selection is deselected, and the tapped feature of the layer (if any)
     * selected. Returns whether the layer handled the tap.
     */
    public boolean onMapClick(@Nullable Feature feature, @NonNull Point point) {
        deselectMarker();
        if (feature == null) {
            return false;
        }
        boolean handled = onSelectMarker(feature);
        if (handled) {
            selectedFeature = feature;
        }
        return handled;
    }

    /**
     * Called when the map is long-pressed; WeatherMapbox hands long presses to its pins layer.
     */
    public void onMapLongClick(@NonNull Point point) {
    }

    /**
     * Removes the info window and deselects the selected feature, if any.
     */
    void deselectMarker() {
        removeInfoWindowAnnotation();
        Feature selected = selectedFeature;
        selectedFeature = null;
        if (selected != null) {
            onDeselectMarker(selected);
        }
    }

    /**
     * Deselects, then stops the layer; a layer is destroyed once.
     */
    void destroy() {
        if (destroyed) {
            return;
        }
        deselectMarker();
        destroyed = true;
        onDestroy();
    }

    private void removeInfoWindowAnnotation() {
        if (infoWindowAnnotation != null && weatherMap != null) {
            weatherMap.getMapView().getViewAnnotationManager().removeViewAnnotation(infoWindowAnnotation);
        }
        infoWindowAnnotation = null;
    }
}
