/*
 * Where a TileManager gets the tiles that are not in its database: the image bytes of one tile.
 */
package com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager;

import androidx.annotation.Nullable;

public interface TileManagerDataSource {
    /**
     * Downloads one tile; blocks the calling thread.
     *
     * @param x    tile column.
     * @param y    tile row, counted from the north as the map counts it.
     * @param zoom zoom level.
     * @return the image bytes, or null when the tile could not be loaded.
     */
    @Nullable
    byte[] fetchTileData(int x, int y, int zoom);
}
