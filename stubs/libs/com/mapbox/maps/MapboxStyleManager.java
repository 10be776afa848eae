/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the runtime-editable content of a style: layers in
 * drawing order, sources and images. Calls made through a map act on the map's current style. Failures come back as
 * an error result, as in the SDK, rather than as exceptions.
 */
package com.mapbox.maps;

import android.graphics.Bitmap;

import com.mapbox.bindgen.Expected;
import com.mapbox.bindgen.None;
import com.mapbox.bindgen.Value;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.properties.PropertyValue;
import com.mapbox.maps.extension.style.sources.Source;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Keeps layers, sources and images in plain Java collections and applies each change at once; the
 * SDK's style manager passes them to the native renderer instead, and nothing stored here is ever
 * drawn.
 */
public class MapboxStyleManager {
    private final StyleContents ownContents = new StyleContents();

    MapboxStyleManager() {
    }

    /**
     * The style content the calls act on.
     */
    StyleContents contents() {
        return ownContents;
    }

    private static Expected<String, None> success() {
        return new Expected<>(null, None.getInstance());
    }

    private static Expected<String, None> failure(String error) {
        MapboxLogger.logW("Mbgl-Style", error);
        return new Expected<>(error, null);
    }

    // Layers

    /**
     * Adds the layer at the position (on top when the position is null or names nothing).
     */
    public Expected<String, None> addStyleLayer(Layer layer, LayerPosition position) {
        StyleContents contents = contents();
        synchronized (contents) {
            if (contents.indexOfLayer(layer.getLayerId()) >= 0) {
                return failure("Layer " + layer.getLayerId() + " already exists");
            }
            int index = contents.layers.size();
            if (position != null) {
                if (position.getAbove() != null) {
                    int above = contents.indexOfLayer(position.getAbove());
                    if (above < 0) {
                        return failure("Could not find layer " + position.getAbove());
                    }
                    index = above + 1;
                } else if (position.getBelow() != null) {
                    int below = contents.indexOfLayer(position.getBelow());
                    if (below < 0) {
                        return failure("Could not find layer " + position.getBelow());
                    }
                    index = below;
                } else if (position.getAt() != null) {
                    index = Math.max(0, Math.min(position.getAt(), contents.layers.size()));
                }
            }
            contents.layers.add(index, layer);
            return success();
        }
    }

    public Expected<String, None> removeStyleLayer(String layerId) {
        StyleContents contents = contents();
        synchronized (contents) {
            int index = contents.indexOfLayer(layerId);
            if (index < 0) {
                return failure("Layer " + layerId + " is not in style");
            }
            contents.layers.remove(index);
            return success();
        }
    }

    public boolean styleLayerExists(String layerId) {
        StyleContents contents = contents();
        synchronized (contents) {
            return contents.indexOfLayer(layerId) >= 0;
        }
    }

    /**
     * The layers from the bottom to the top.
     */
    public List<StyleObjectInfo> getStyleLayers() {
        StyleContents contents = contents();
        synchronized (contents) {
            List<StyleObjectInfo> list = new ArrayList<>(contents.layers.size());
            for (Layer layer : contents.layers) {
                list.add(new StyleObjectInfo(layer.getLayerId(), layer.getType()));
            }
            return list;
        }
    }

    /**
     * The layer with this id, or null.
     */
    public Layer getLayer(String layerId) {
        StyleContents contents = contents();
        synchronized (contents) {
            int index = contents.indexOfLayer(layerId);
            return index < 0 ? null : contents.layers.get(index);
        }
    }

    /**
     * Sets one property of a layer by its style name, e.g. "raster-opacity".
     */
    public Expected<String, None> setStyleLayerProperty(String layerId, String property, Value value) {
        Layer layer = getLayer(layerId);
        if (layer == null) {
            return failure("Layer " + layerId + " is not in style");
        }
        // Any property name and value is stored as given, while the SDK checks both against the
        // style specification and returns an error for ones it does not know.
        layer.setProperty(new PropertyValue<>(property, value.getContents()));
        return success();
    }

    // Sources

    public Expected<String, None> addStyleSource(String sourceId, Source source) {
        StyleContents contents = contents();
        synchronized (contents) {
            if (contents.sources.containsKey(sourceId)) {
                return failure("Source " + sourceId + " already exists");
            }
            contents.sources.put(sourceId, source);
            return success();
        }
    }

    /**
     * Removes the source; a source still drawn by a layer stays, and an error is returned.
     */
    public Expected<String, None> removeStyleSource(String sourceId) {
        StyleContents contents = contents();
        synchronized (contents) {
            if (!contents.sources.containsKey(sourceId)) {
                return failure("Source " + sourceId + " is not in style");
            }
            for (Layer layer : contents.layers) {
                if (sourceId.equals(layer.getSourceId())) {
                    return failure("Source " + sourceId + " is in use by layer " + layer.getLayerId());
                }
            }
            contents.sources.remove(sourceId);
            return success();
        }
    }

    public boolean styleSourceExists(String sourceId) {
        StyleContents contents = contents();
        synchronized (contents) {
            return contents.sources.containsKey(sourceId);
        }
    }

    public List<StyleObjectInfo> getStyleSources() {
        StyleContents contents = contents();
        synchronized (contents) {
            List<StyleObjectInfo> list = new ArrayList<>(contents.sources.size());
            for (Map.Entry<String, Source> entry : contents.sources.entrySet()) {
                list.add(new StyleObjectInfo(entry.getKey(), entry.getValue().getType()));
            }
            return list;
        }
    }

    /**
     * The source with this id, or null.
     */
    public Source getSource(String sourceId) {
        StyleContents contents = contents();
        synchronized (contents) {
            return contents.sources.get(sourceId);
        }
    }

    // GeoJSON features

    /**
     * Appends the features to a GeoJSON source.
     */
    public Expected<String, None> addGeoJSONSourceFeatures(String sourceId, String dataId, List<Feature> features) {
        // The dataId argument is ignored, here and in the update and remove calls below, and the
        // features are merged at once; in the SDK such updates are queued and applied
        // asynchronously, with dataId tagging the source data events they produce.
        GeoJsonSource source = geoJsonSource(sourceId);
        if (source == null) {
            return failure("Source " + sourceId + " is not a GeoJSON source in style");
        }
        List<Feature> updated = new ArrayList<>(source.getFeatures());
        updated.addAll(features);
        source.featureCollection(FeatureCollection.fromFeatures(updated));
        return success();
    }

    /**
     * Replaces the source's features that have the ids of the given ones.
     */
    public Expected<String, None> updateGeoJSONSourceFeatures(String sourceId, String dataId, List<Feature> features) {
        GeoJsonSource source = geoJsonSource(sourceId);
        if (source == null) {
            return failure("Source " + sourceId + " is not a GeoJSON source in style");
        }
        List<Feature> updated = new ArrayList<>(source.getFeatures());
        for (Feature feature : features) {
            for (int i = 0; i < updated.size(); i++) {
                if (feature.id() != null && Objects.equals(feature.id(), updated.get(i).id())) {
                    updated.set(i, feature);
                }
            }
        }
        source.featureCollection(FeatureCollection.fromFeatures(updated));
        return success();
    }

    /**
     * Removes the source's features with these ids.
     */
    public Expected<String, None> removeGeoJSONSourceFeatures(String sourceId, String dataId, List<String> featureIds) {
        GeoJsonSource source = geoJsonSource(sourceId);
        if (source == null) {
            return failure("Source " + sourceId + " is not a GeoJSON source in style");
        }
        Set<String> ids = new HashSet<>(featureIds);
        List<Feature> updated = new ArrayList<>();
        for (Feature feature : source.getFeatures()) {
            if (feature.id() == null || !ids.contains(feature.id())) {
                updated.add(feature);
            }
        }
        source.featureCollection(FeatureCollection.fromFeatures(updated));
        return success();
    }

    private GeoJsonSource geoJsonSource(String sourceId) {
        Source source = getSource(sourceId);
        return source instanceof GeoJsonSource ? (GeoJsonSource) source : null;
    }

    // Images

    /**
     * Adds or replaces the style image with this id.
     */
    public Expected<String, None> addImage(String imageId, Bitmap bitmap) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            return failure("Only ARGB_8888 bitmap config is supported");
        }
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        Image image = new Image(bitmap.getWidth(), bitmap.getHeight(), buffer.array());
        StyleContents contents = contents();
        synchronized (contents) {
            contents.images.put(imageId, image);
        }
        return success();
    }

    /**
     * The style image with this id, or null.
     */
    public Image getStyleImage(String imageId) {
        StyleContents contents = contents();
        synchronized (contents) {
            return contents.images.get(imageId);
        }
    }
}
