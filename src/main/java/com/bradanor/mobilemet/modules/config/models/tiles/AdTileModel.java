/*
 * A banner ad tile (std-ads). It always takes a full row; adSize picks the banner format.
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

import com.sybemex.forecastsdk.models.BSAdInfo;

public class AdTileModel extends TileModel {
    public enum AdTileSize {
        STANDARD,
        DOUBLE,
        FULL
    }

    public final AdTileSize adSize;
    public final BSAdInfo adInfo;

    public AdTileModel(AdTileSize adSize, BSAdInfo adInfo) {
        super(Type.STD_ADS, TileSize.FULL);
        this.adSize = adSize;
        this.adInfo = adInfo;
    }
}
