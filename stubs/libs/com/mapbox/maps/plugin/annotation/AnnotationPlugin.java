/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the annotation plug-in of a MapView, which makes
 * annotation managers drawing on its map.
 */
package com.mapbox.maps.plugin.annotation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager;

public final class AnnotationPlugin {
    private final MapboxMap mapboxMap;

    public AnnotationPlugin(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    /**
     * A new manager of the given kind.
     */
    @NonNull
    public AnnotationManager createAnnotationManager(@NonNull AnnotationType type, @Nullable AnnotationConfig annotationConfig) {
        return new PointAnnotationManager(mapboxMap);
    }
}
