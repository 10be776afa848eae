/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): draws point annotations through a GeoJSON source
 * and a symbol layer of its own in the map's style (added again after each style load), one feature per annotation
 * with its icon as a style image.
 */
package com.mapbox.maps.plugin.annotation.generated;

import androidx.annotation.NonNull;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.Style;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;
import com.mapbox.maps.plugin.annotation.AnnotationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class PointAnnotationManager implements AnnotationManager {
    private static final AtomicInteger MANAGER_COUNT = new AtomicInteger();
    private static final String ICON_PROPERTY = "icon-image";
    /**
     * Feature property holding the annotation's id, as the feature id does.
     */
    private static final String ID_PROPERTY = "id";

    private final MapboxMap mapboxMap;
    private final String sourceId;
    private final String layerId;
    private final List<PointAnnotation> annotations = new ArrayList<>();
    private long nextId;
    private Boolean iconAllowOverlap;
    private Boolean iconIgnorePlacement;

    public PointAnnotationManager(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        int number = MANAGER_COUNT.getAndIncrement();
        this.sourceId = "mapbox-android-pointAnnotation-source-" + number;
        this.layerId = "mapbox-android-pointAnnotation-layer-" + number;
        mapboxMap.subscribeStyleLoaded(event -> mapboxMap.getStyle(this::draw));
    }

    /**
     * Adds an annotation and draws it.
     */
    @NonNull
    public PointAnnotation create(@NonNull PointAnnotationOptions options) {
        // A null point is accepted here, and draw later skips that annotation, unlike the SDK,
        // where creating an annotation from options without a geometry throws.
        PointAnnotation annotation = new PointAnnotation(String.valueOf(nextId++), options.getPoint(), options.getIconImageBitmap());
        annotations.add(annotation);
        mapboxMap.getStyle(this::draw);
        return annotation;
    }

    /**
     * Draws the annotation's changes.
     */
    public void update(@NonNull PointAnnotation annotation) {
        // The argument is ignored, and every annotation this manager holds is redrawn, unlike the
        // SDK, which updates only an annotation the manager holds and otherwise logs an error.
        mapboxMap.getStyle(this::draw);
    }

    /**
     * Removes an annotation.
     */
    public void delete(@NonNull PointAnnotation annotation) {
        annotations.remove(annotation);
        mapboxMap.getStyle(this::draw);
    }

    /**
     * The style layer the annotations are drawn in.
     */
    @NonNull
    public String getLayerId() {
        return layerId;
    }

    public void setIconAllowOverlap(Boolean iconAllowOverlap) {
        this.iconAllowOverlap = iconAllowOverlap;
        mapboxMap.getStyle(this::draw);
    }

    public void setIconIgnorePlacement(Boolean iconIgnorePlacement) {
        this.iconIgnorePlacement = iconIgnorePlacement;
        mapboxMap.getStyle(this::draw);
    }

    private void draw(Style style) {
        if (!style.styleSourceExists(sourceId)) {
            new GeoJsonSource.Builder(sourceId).build().bindTo(style);
        }
        if (!style.styleLayerExists(layerId)) {
            new SymbolLayer(layerId, sourceId).iconImage(Expression.get(ICON_PROPERTY)).bindTo(style);
        }
        SymbolLayer layer = (SymbolLayer) style.getLayer(layerId);
        if (iconAllowOverlap != null) {
            layer.iconAllowOverlap(iconAllowOverlap);
        }
        if (iconIgnorePlacement != null) {
            layer.iconIgnorePlacement(iconIgnorePlacement);
        }
        List<Feature> features = new ArrayList<>();
        for (PointAnnotation annotation : annotations) {
            if (annotation.getPoint() == null) {
                continue;
            }
            Feature feature = Feature.fromGeometry(annotation.getPoint(), null, annotation.getId());
            feature.addStringProperty(ID_PROPERTY, annotation.getId());
            if (annotation.getIconImageBitmap() != null) {
                String imageId = layerId + "-icon-" + annotation.getId();
                if (style.getStyleImage(imageId) == null) {
                    style.addImage(imageId, annotation.getIconImageBitmap());
                }
                feature.addStringProperty(ICON_PROPERTY, imageId);
            }
            features.add(feature);
        }
        ((GeoJsonSource) style.getSource(sourceId)).featureCollection(FeatureCollection.fromFeatures(features));
    }
}
