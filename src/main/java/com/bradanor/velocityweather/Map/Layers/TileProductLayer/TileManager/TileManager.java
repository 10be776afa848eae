/*
 * The tiles of one map layer: the tile cache database they are kept in and the data source that
 * downloads the ones not cached yet. Read by the tile loaders of a TileOverlayManager.
 */
package com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager;

import android.content.Context;

import androidx.annotation.NonNull;

import tilecache.TileDatabase;

public class TileManager {
    @NonNull public final TileDatabase database;
    @NonNull public final TileManagerDataSource dataSource;

    public TileManager(@NonNull Context context, @NonNull TileManagerDataSource dataSource) {
        this.database = new TileDatabase(context);
        this.dataSource = dataSource;
    }
}
