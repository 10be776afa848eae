/*
 * Hands out worker objects (the tile loaders of a TileOverlayManager), each made by the factory it
 * was given. capacity is the number of workers its owner runs at most.
 */
package com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager;

import androidx.annotation.NonNull;

public class Cache<T> {
    /**
     * Makes a new worker.
     */
    public interface Factory<T> {
        @NonNull
        T create();
    }

    public final int capacity;
    @NonNull public final Factory<T> factory;

    public Cache(int capacity, @NonNull Factory<T> factory) {
        this.capacity = capacity;
        this.factory = factory;
    }

    /**
     * A worker ready to run.
     */
    @NonNull
    public T get() {
        return factory.create();
    }
}
