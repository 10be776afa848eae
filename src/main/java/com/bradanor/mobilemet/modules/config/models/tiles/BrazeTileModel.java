/*
 * The tile (std-braze) that shows Braze content cards; the home page adds it after the map tile.
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

public class BrazeTileModel extends TileModel {
    public final String label;

    public BrazeTileModel(String label, TileSize size) {
        super(Type.STD_BRAZE, size);
        this.label = label;
    }
}
