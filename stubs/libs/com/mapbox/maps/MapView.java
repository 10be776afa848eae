/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the Android view hosting a map. It draws no map,
 * only a plain background, and holds the MapboxMap (sized to the view), the view annotations and the gestures and
 * annotation plug-ins. The stand-in has no compass, logo or scale bar plug-in.
 */
package com.mapbox.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.maps.plugin.annotation.AnnotationPlugin;
import com.mapbox.maps.plugin.gestures.GesturesPluginImpl;
import com.mapbox.maps.viewannotation.ViewAnnotationManager;

public class MapView extends FrameLayout {
    private static final int BACKGROUND_COLOR = Color.rgb(0xDD, 0xE3, 0xE6);

    /**
     * Receives a picture of the map, or null when none could be taken.
     */
    public interface OnSnapshotReady {
        void onSnapshotReady(@Nullable Bitmap bitmap);
    }

    private final MapboxMap mapboxMap;
    private final ViewAnnotationManager viewAnnotationManager;
    private final GesturesPluginImpl gesturesPlugin;
    private final AnnotationPlugin annotationPlugin;

    public MapView(@NonNull Context context) {
        this(context, null);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(BACKGROUND_COLOR);
        mapboxMap = new MapboxMap(context.getResources().getDisplayMetrics().density);
        viewAnnotationManager = new ViewAnnotationManager(this);
        gesturesPlugin = new GesturesPluginImpl(context, mapboxMap);
        annotationPlugin = new AnnotationPlugin(mapboxMap);
    }

    @NonNull
    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    @NonNull
    public ViewAnnotationManager getViewAnnotationManager() {
        return viewAnnotationManager;
    }

    /**
     * The plug-in with this id ("MAPBOX_GESTURES_PLUGIN_ID", "MAPBOX_ANNOTATION_PLUGIN_ID"), or null for a plug-in
     * the map does not have.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T getPlugin(@NonNull String id) {
        switch (id) {
            case "MAPBOX_GESTURES_PLUGIN_ID":
                return (T) gesturesPlugin;
            case "MAPBOX_ANNOTATION_PLUGIN_ID":
                return (T) annotationPlugin;
            default:
                return null;
        }
    }

    /**
     * Stops the map: pending style loads, queries and subscriptions are dropped.
     */
    public void onDestroy() {
        mapboxMap.onDestroy();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mapboxMap.setSize(w, h);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gesturesPlugin.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
