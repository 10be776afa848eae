/*
 * Requests one 256x256 tile of a map layer from tms/1.0.0/{layerCode}/{z}/{x}/{y}.png. The row is
 * a TMS row, counted from the south, which is why callers flip the map's row index first.
 * executeSync runs on the calling thread and must not be called on the main thread.
 */
package com.bradanor.velocityweather.Core.Requests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Client.Operations.AbstractOperation;
import com.bradanor.velocityweather.Utilities.Log;

import java.util.Locale;

/**
 * Synchronous request for one map tile (PNG bytes).
 */
public class MapProductRequest extends AbstractOperation {

    /**
     * @param layerCode code of the map layer, e.g. "{productCode}+{productConfig}"
     * @param zoom      zoom level
     * @param x         tile column
     * @param y         tile row in TMS order (0 is the southernmost row)
     */
    public MapProductRequest(@NonNull String layerCode, int zoom, int x, int y) {
        super(String.format(Locale.US, "tms/1.0.0/%s/%d/%d/%d.png", layerCode, zoom, x, y), null);
    }

    /**
     * Downloads the tile; returns its PNG bytes, or null when the request fails.
     */
    @Nullable
    public byte[] executeSync() {
        try {
            return download();
        } catch (Exception e) {
            Log.e("Map tile request " + path + " failed: " + e);
            return null;
        }
    }
}
