/*
 * Base class of the Google map's weather layers. A layer is created by WeatherMap.addLayer, which
 * gives it the map, its z-index and opacity, and then calls onCreate with the options; it draws
 * through the LayerPresenter methods and remembers the markers it added, so the map can hand it
 * the clicks, info windows and selection of its own markers. Camera changes, map clicks and
 * removal (onDestroy) reach every layer through the WeatherMap.
 */
package com.bradanor.velocityweather.Map;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Map.Animation.Animation;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashSet;

/**
 * Abstract layer of a {@link WeatherMap}.
 * <p>
 * Subclasses need a constructor without arguments, because {@link WeatherMap#addLayer} creates
 * them by reflection.
 */
public abstract class Layer extends LayerPresenter {
    /**
     * The map that is creating a layer at the moment. WeatherMap.addLayer sets it around the
     * reflective constructor call, because LayerPresenter needs the GoogleMap when it is built.
     */
    static WeatherMap creatingMap;

    @Nullable public final WeatherMap weatherMap;

    /**
     * Set from the options by WeatherMap.addLayer before onCreate runs.
     */
    public float zIndex;
    public float opacity = 1;

    /**
     * Whether selecting a marker of this layer shows its info window. Off until the owner turns
     * it on.
     */
    public boolean useInfoWindow = false;

    /**
     * Set once the layer has been removed from its map; late responses check it and are dropped.
     */
    public boolean destroyed = false;

    /**
     * Every marker added through addMarker and not removed through removeMarker.
     */
    public final HashSet<Marker> markers = new HashSet<>();

    public Layer() {
        super(creatingMap != null ? creatingMap.googleMap : null);
        this.weatherMap = creatingMap;
    }

    /**
     * Builds the layer's content from its options.
     */
    public abstract void onCreate(LayerOptions options);

    /**
     * Removes everything the layer added and stops its requests.
     */
    public abstract void onDestroy();

    /**
     * Called when the camera stops moving.
     */
    public void onCameraChange(CameraPosition cameraPosition, Projection projection) {
        // for overrides
    }

    /**
     * The whole info window of one of this layer's markers, or null for the default frame.
     */
    @Nullable
    public View getInfoWindow(Context context, Marker marker) {
        return null;
    }

    /**
     * The contents of the default info window frame of one of this layer's markers, or null for
     * the default contents.
     */
    @Nullable
    public View getInfoContents(Context context, Marker marker) {
        return null;
    }

    public void onInfoWindowClick(Marker marker) {
        // for overrides
    }

    public void onMapClick(LatLng latLng) {
        // for overrides
    }

    public void onMapLongClick(LatLng latLng) {
        // for overrides
    }

    /**
     * Reloads the layer's data.
     */
    public void refresh() {
        // for overrides
    }

    /**
     * The animation this layer plays when the map animates, or null when it has none.
     */
    @Nullable
    public Animation getAnimation() {
        return null;
    }

    @Override
    public Marker addMarker(MarkerOptions options) {
        Marker marker = super.addMarker(options);
        if (marker != null) {
            markers.add(marker);
        }
        return marker;
    }

    @Override
    public void removeMarker(@NonNull Marker marker) {
        markers.remove(marker);
        super.removeMarker(marker);
    }

    @Override
    public boolean isContainsMarker(Marker marker) {
        return markers.contains(marker);
    }

    public Context getContext() {
        return weatherMap != null ? weatherMap.context : null;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getOpacity() {
        return opacity;
    }

    /**
     * The display density: the number of pixels of one dp.
     */
    public float getScale() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    public boolean isUseInfoWindow() {
        return useInfoWindow;
    }

    public void setUseInfoWindow(boolean useInfoWindow) {
        this.useInfoWindow = useInfoWindow;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public Projection getProjection() {
        return map.getProjection();
    }

    public CameraPosition getCameraPosition() {
        return map.getCameraPosition();
    }

    /**
     * The bounds of the area the map shows now.
     */
    public LatLngBounds getVisibleRegionBounds() {
        return getProjection().getVisibleRegion().latLngBounds;
    }

    /**
     * Deselects the selected marker of every layer of the map.
     */
    public void deselectWeatherMapMarkers() {
        if (weatherMap != null) {
            weatherMap.deselectMarkers();
        }
    }
}
