/*
 * The settings a layer is created with, handed to WeatherMap.addLayer and read back by the layer's
 * onCreate: its z-index, opacity and maximum data age. The setters return the options themselves
 * (typed as the subclass), so they can be chained.
 */
package com.bradanor.velocityweather.Map;

/**
 * Base options of a {@link Layer}.
 *
 * @param <T> the options class itself, returned by the chained setters.
 */
@SuppressWarnings("unchecked")
public class LayerOptions<T extends LayerOptions<T>> {
    /**
     * Drawing order of everything the layer adds; higher values are drawn on top.
     */
    public float zIndex = 0;

    /**
     * 1 is fully opaque, 0 fully transparent.
     */
    public float opacity = 1;

    /**
     * Maximum age of the data the layer asks for, in the unit of the layer's request (hours for
     * most layers); 0 leaves it to the server.
     */
    public int maxAge = 0;

    public T zIndex(float zIndex) {
        this.zIndex = zIndex;
        return (T) this;
    }

    public T opacity(float opacity) {
        this.opacity = opacity;
        return (T) this;
    }

    public T maxAge(int maxAge) {
        this.maxAge = maxAge;
        return (T) this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getOpacity() {
        return opacity;
    }

    public int getMaxAge() {
        return maxAge;
    }
}
