/*
 * The weather map on top of a GoogleMap: it creates and removes the weather layers, hands each
 * layer the clicks, info windows and selection of its own markers and the camera changes, moves
 * the camera, and plays the layers' animations through an AnimationController, reporting to an
 * AnimationListener.
 */
package com.bradanor.velocityweather.Map;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Map.Animation.Animation;
import com.bradanor.velocityweather.Map.Animation.AnimationController;
import com.bradanor.velocityweather.Map.Animation.AnimationControllerDataSource;
import com.bradanor.velocityweather.Map.Animation.AnimationControllerListener;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Weather map wrapping a {@link GoogleMap}.
 */
public class WeatherMap implements AnimationControllerDataSource, AnimationControllerListener {

    /**
     * Listener for the animation of the map's layers.
     */
    public interface AnimationListener {
        void onAnimationLoadingStart(WeatherMap map);

        void onAnimationLoadingProgressChanged(WeatherMap map, int progress, int total);

        void onAnimationLoadingFinish(WeatherMap map);

        void onAnimationStart(WeatherMap map);

        void onAnimationStop(WeatherMap map);

        void onAnimationProgressChanged(WeatherMap map, ZonedDateTime date, int progress);
    }

    public final GoogleMap googleMap;

    /**
     * Context of the map view, used by the layers to inflate info windows and draw icons.
     */
    public final Context context;

    /**
     * Layers in the order they were added.
     */
    public final ArrayList<Layer> layers = new ArrayList<>();

    public final AnimationController animationController;

    @Nullable
    public AnimationListener animationListener;

    public WeatherMap(@NonNull GoogleMap googleMap) {
        this.googleMap = Preconditions.checkNotNull(googleMap, "googleMap cannot be null");
        this.context = WeatherMapView.applicationContext;
        this.animationController = new AnimationController(this, this);

        googleMap.setOnMarkerClickListener(this::onMarkerClick);
        googleMap.setOnInfoWindowClickListener(this::onInfoWindowClick);
        googleMap.setOnMapClickListener(this::onMapClick);
        googleMap.setOnMapLongClickListener(this::onMapLongClick);
        googleMap.setOnCameraIdleListener(this::onCameraIdle);
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(@NonNull Marker marker) {
                Layer layer = getLayerForMarker(marker);
                return layer != null ? layer.getInfoWindow(context, marker) : null;
            }

            @Override
            public View getInfoContents(@NonNull Marker marker) {
                Layer layer = getLayerForMarker(marker);
                return layer != null ? layer.getInfoContents(context, marker) : null;
            }
        });
    }

    /* Layers */

    /**
     * Creates a layer of the given class on this map and calls its onCreate with the options.
     *
     * @param type    layer class; it needs a public constructor without arguments.
     * @param options options of the layer.
     * @return the new layer.
     */
    public <T extends Layer> T addLayer(@NonNull Class<T> type, @NonNull LayerOptions options) {
        Preconditions.checkNotNull(type, "type cannot be null");
        Preconditions.checkNotNull(options, "options cannot be null");

        T layer;
        Layer.creatingMap = this;
        try {
            layer = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create layer " + type.getName(), e);
        } finally {
            Layer.creatingMap = null;
        }

        layer.zIndex = options.getZIndex();
        layer.opacity = options.getOpacity();
        layers.add(layer);
        layer.onCreate(options);
        return layer;
    }

    /**
     * Removes every layer that is an instance of the given class.
     */
    public <T extends Layer> void removeLayersByType(@NonNull Class<T> type) {
        for (T layer : getLayersByType(type)) {
            removeLayer(layer);
        }
    }

    /**
     * The layers that are instances of the given class, in the order they were added.
     */
    @NonNull
    public <T extends Layer> List<T> getLayersByType(@NonNull Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Layer layer : layers) {
            if (type.isInstance(layer)) {
                result.add(type.cast(layer));
            }
        }
        return result;
    }

    public final void removeLayer(@NonNull Layer layer) {
        if (!layers.remove(layer)) {
            return;
        }
        if (layer.hasSelectedMarker()) {
            layer.deselectMarker();
        }
        layer.onDestroy();
        layer.destroyed = true;
    }

    /**
     * Stops the animation, removes every layer and detaches from the GoogleMap's listeners. The
     * map is not used after this.
     */
    public void invalidate() {
        animationController.stopAnimation();
        for (Layer layer : new ArrayList<>(layers)) {
            removeLayer(layer);
        }
        googleMap.setOnMarkerClickListener(null);
        googleMap.setOnInfoWindowClickListener(null);
        googleMap.setOnMapClickListener(null);
        googleMap.setOnMapLongClickListener(null);
        googleMap.setOnCameraIdleListener(null);
        googleMap.setInfoWindowAdapter(null);
    }

    /**
     * The layer that added the marker, or null when no layer owns it.
     */
    @Nullable
    public final Layer getLayerForMarker(@NonNull Marker marker) {
        for (Layer layer : layers) {
            if (layer.isContainsMarker(marker)) {
                return layer;
            }
        }
        return null;
    }

    /**
     * Deselects the selected marker of every layer.
     */
    public final void deselectMarkers() {
        for (Layer layer : new ArrayList<>(layers)) {
            if (layer.hasSelectedMarker()) {
                layer.deselectMarker();
            }
        }
    }

    /* Map events */

    public final boolean onMarkerClick(@NonNull Marker marker) {
        Layer owner = getLayerForMarker(marker);
        if (owner == null) {
            // Not a layer's marker: the GoogleMap's default handling applies.
            return false;
        }
        // Only one marker of the whole map is selected at a time.
        for (Layer layer : new ArrayList<>(layers)) {
            if (layer.hasSelectedMarker() && !layer.isMarkerSelected(marker)) {
                layer.deselectMarker();
            }
        }
        return owner.selectMarker(marker);
    }

    public final void onInfoWindowClick(@NonNull Marker marker) {
        Layer owner = getLayerForMarker(marker);
        if (owner != null) {
            owner.onInfoWindowClick(marker);
        }
    }

    public final void onMapClick(@NonNull LatLng latLng) {
        deselectMarkers();
        for (Layer layer : new ArrayList<>(layers)) {
            layer.onMapClick(latLng);
        }
    }

    public final void onMapLongClick(@NonNull LatLng latLng) {
        for (Layer layer : new ArrayList<>(layers)) {
            layer.onMapLongClick(latLng);
        }
    }

    public final void onCameraIdle() {
        CameraPosition position = googleMap.getCameraPosition();
        Projection projection = googleMap.getProjection();
        for (Layer layer : new ArrayList<>(layers)) {
            layer.onCameraChange(position, projection);
        }
        // A paused animation reloads its frames for the new view.
        animationController.checkAnimationBounds();
    }

    /* Camera and map settings */

    public void moveCamera(@NonNull LatLng target, float zoom) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
    }

    public void animateCamera(@NonNull LatLng target, float zoom) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
    }

    public CameraPosition getCameraPosition() {
        return googleMap.getCameraPosition();
    }

    public Projection getProjection() {
        return googleMap.getProjection();
    }

    /**
     * One of the GoogleMap.MAP_TYPE_ constants.
     */
    public int getMapType() {
        return googleMap.getMapType();
    }

    public void setMapType(int mapType) {
        googleMap.setMapType(mapType);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        googleMap.setPadding(left, top, right, bottom);
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        googleMap.getUiSettings().setScrollGesturesEnabled(enabled);
    }

    /* Animation */

    public void setAnimationListener(@Nullable AnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Time between two frames, in milliseconds.
     */
    public void setAnimationStep(int milliseconds) {
        animationController.animationStep = milliseconds;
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
     * Moves the animation to a point of its timeline, 0 being the first frame and 100 the last.
     */
    public void setAnimationProgress(@IntRange(from = 0, to = 100) int progress) {
        animationController.setAnimationProgress(progress);
    }

    @NonNull
    @Override
    public List<Animation> getAnimations(@NonNull AnimationController controller) {
        List<Animation> animations = new ArrayList<>();
        for (Layer layer : layers) {
            Animation animation = layer.getAnimation();
            if (animation != null) {
                animations.add(animation);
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
        // The listener has no prepare event; loading start follows once the frames load.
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
