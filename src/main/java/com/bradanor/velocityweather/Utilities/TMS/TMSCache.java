package com.bradanor.velocityweather.Utilities.TMS;

import com.bradanor.velocityweather.Core.Models.ProductInstance;

/** Defines methods for caching tiles. */
public interface TMSCache {
    /**
     * Gets a cached tile.
     * @param productInstance Used to generate a key.
     * @param x The tile column.
     * @param y The tile row.
     * @param zoom The zoom level.
     */
    byte[] get(ProductInstance productInstance, int x, int y, int zoom);

    /**
     * Caches a tile.
     * @param productInstance Used to generate a key.
     * @param x The tile column.
     * @param y The tile row.
     * @param z The zoom level.
     * @param bytes The tile image.
     */
    void put(ProductInstance productInstance, int x, int y, int z, byte[] bytes);

    /** Removes all tiles. */
    void flush();
}
