/*
 * A Mapbox layer that can animate its product through time: it hands the map's animation controller an Animation
 * (through WeatherMapbox) when animated, reapplies its opacity when the map's layer opacity changes, reloads its
 * newest data on a refresh, and can be built without a map to give a widget its raster source and layer.
 */
package com.bradanor.velocityweather.Mapbox;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Map.Animation.Animation;
import com.bradanor.velocityweather.Utilities.MapHelper;
import com.google.android.gms.maps.model.LatLng;
import com.mapbox.maps.CoordinateBounds;

public abstract class MapboxAnimationLayer extends MapboxLayer {
    /**
     * Whether the layer takes part in the map's animation.
     */
    public boolean animated;
    /**
     * Minutes between the animation frames.
     */
    public float timestep;

    /**
     * The animation of the layer's product, or null when the layer does not animate.
     */
    @Nullable
    public abstract Animation getAnimation();

    /**
     * Called when the opacity the map gives its weather layers changes.
     */
    public abstract void onUpdateOpacity();

    /**
     * Called when the map brings its layers up to date: the layer reloads its newest data.
     */
    public abstract void onRefresh();

    /**
     * Builds the layer without a map and hands its raster source and layer to the callback. Layers that cannot be
     * shown outside a map report an error.
     */
    public void onCreateForWidget(MapboxLayerOptions options, @NonNull OnLayerLoadedCallback onLayerLoadedCallback) {
        onLayerLoadedCallback.onLayerLoadedError(
                new UnsupportedOperationException(getClass().getSimpleName() + " cannot be built without a map"));
    }

    /**
     * The area the map view shows now, as a WMS map area aligned with the view: the view's frame, the corners it
     * shows, and an image of the view's size in pixels.
     */
    @NonNull
    public MapHelper.WMSMapRect getAlignedWMSMapRect() {
        int width = weatherMap.getMapView().getWidth();
        int height = weatherMap.getMapView().getHeight();
        CoordinateBounds bounds = getCoordinateBounds();
        return new MapHelper.WMSMapRect(
                new Rect(0, 0, width, height),
                new LatLng(bounds.north(), bounds.east()),
                new LatLng(bounds.south(), bounds.west()),
                width,
                height);
    }
}
