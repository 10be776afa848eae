/*
 * The settings a Mapbox layer is created with, handed to WeatherMapbox.addLayer and read back by the layer's
 * onCreate: the kind of data it draws, its z-index, opacity and maximum data age. The setters return the options
 * themselves (typed as the subclass), so they can be chained.
 */
package com.bradanor.velocityweather.Mapbox;

import androidx.annotation.FloatRange;

/**
 * Base options of a {@link MapboxLayer}.
 *
 * @param <T> the options class itself, returned by the chained setters.
 */
@SuppressWarnings("unchecked")
public class MapboxLayerOptions<T extends MapboxLayerOptions<T>> {
    /**
     * The kind of data the layer draws, which decides where its style layers are stacked.
     */
    public MapboxLayerType layerType = MapboxLayerType.PointData;

    /**
     * Drawing order within the layer type; higher values are drawn on top.
     */
    public float zIndex = 0;

    /**
     * 1 is fully opaque, 0 fully transparent.
     */
    public float opacity = 1;

    /**
     * Maximum age of the data the layer asks for, in the unit of the layer's request; 0 leaves it to the server.
     */
    public int maxAge = 0;

    public T layerType(MapboxLayerType layerType) {
        this.layerType = layerType;
        return (T) this;
    }

    public T zIndex(@FloatRange(from = 0.0, to = 1000.0) float zIndex) {
        this.zIndex = zIndex;
        return (T) this;
    }

    public T opacity(@FloatRange(from = 0.0, to = 1.0) float opacity) {
        this.opacity = opacity;
        return (T) this;
    }

    public T maxAge(int minutes) {
        this.maxAge = minutes;
        return (T) this;
    }

    public int getMaxAge() {
        return maxAge;
    }
}
