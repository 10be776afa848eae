/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): Android views pinned to the map. Each annotation
 * view is a child of the MapView placed with its bottom centre on its geometry (a point, or the middle of a
 * geometry's points), and it follows the camera.
 */
package com.mapbox.maps.viewannotation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.mapbox.geojson.CoordinateContainer;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.Point;
import com.mapbox.maps.AnnotatedFeature;
import com.mapbox.maps.MapView;
import com.mapbox.maps.ScreenCoordinate;
import com.mapbox.maps.ViewAnnotationOptions;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class ViewAnnotationManager {
    private final MapView mapView;
    private final Map<View, State> annotations = new IdentityHashMap<>();

    private static final class State {
        boolean visible = true;
        AnnotatedFeature annotatedFeature;
    }

    public ViewAnnotationManager(@NonNull MapView mapView) {
        this.mapView = mapView;
        mapView.getMapboxMap().subscribeCameraChanged(event -> positionAll());
        mapView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> positionAll());
    }

    /**
     * Inflates the layout into a new annotation and returns its view.
     */
    @NonNull
    public View addViewAnnotation(@LayoutRes int resId, @NonNull ViewAnnotationOptions options) {
        View view = LayoutInflater.from(mapView.getContext()).inflate(resId, mapView, false);
        addViewAnnotation(view, options);
        return view;
    }

    /**
     * Adds the view as an annotation; a view already added is updated instead.
     */
    public void addViewAnnotation(@NonNull View view, @NonNull ViewAnnotationOptions options) {
        if (annotations.containsKey(view)) {
            updateViewAnnotation(view, options);
            return;
        }
        annotations.put(view, new State());
        mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> position(v));
        updateViewAnnotation(view, options);
    }

    /**
     * Applies the options' set values to the annotation; false when the view is not an annotation.
     */
    public boolean updateViewAnnotation(@NonNull View view, @NonNull ViewAnnotationOptions options) {
        State state = annotations.get(view);
        if (state == null) {
            return false;
        }
        if (options.getVisible() != null) {
            state.visible = options.getVisible();
        }
        if (options.getAnnotatedFeature() != null) {
            state.annotatedFeature = options.getAnnotatedFeature();
        }
        position(view);
        return true;
    }

    /**
     * Removes the annotation; false when the view is not an annotation.
     */
    public boolean removeViewAnnotation(@NonNull View view) {
        if (annotations.remove(view) == null) {
            return false;
        }
        mapView.removeView(view);
        return true;
    }

    private void positionAll() {
        for (View view : new ArrayList<>(annotations.keySet())) {
            position(view);
        }
    }

    private void position(View view) {
        State state = annotations.get(view);
        if (state == null) {
            return;
        }
        Point anchor = state.annotatedFeature == null ? null : anchorOf(state.annotatedFeature.getGeometry());
        if (!state.visible || anchor == null) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        ScreenCoordinate pixel = mapView.getMapboxMap().pixelForCoordinate(anchor);
        view.setTranslationX((float) (pixel.getX() - view.getWidth() / 2.0));
        view.setTranslationY((float) (pixel.getY() - view.getHeight()));
        view.setVisibility(View.VISIBLE);
    }

    private static Point anchorOf(Geometry geometry) {
        if (geometry instanceof Point) {
            return (Point) geometry;
        }
        List<Point> points = new ArrayList<>();
        if (geometry instanceof CoordinateContainer) {
            collect(((CoordinateContainer<?>) geometry).coordinates(), points);
        }
        if (points.isEmpty()) {
            return null;
        }
        double longitude = 0;
        double latitude = 0;
        for (Point point : points) {
            longitude += point.longitude();
            latitude += point.latitude();
        }
        return Point.fromLngLat(longitude / points.size(), latitude / points.size());
    }

    private static void collect(Object value, List<Point> points) {
        if (value instanceof Point) {
            points.add((Point) value);
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                collect(item, points);
            }
        }
    }
}
