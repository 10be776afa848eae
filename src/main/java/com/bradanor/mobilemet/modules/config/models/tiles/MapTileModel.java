/*
 * The weather map tile (std-map).
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

/**
 * Only the label varies per entry; the tile type is always STD_MAP and the size comes from the
 * caller.
 */
public class MapTileModel extends TileModel {
    public final String label;

    public MapTileModel(String label, TileSize size) {
        super(Type.STD_MAP, size);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
