/*
 * A home tile with nothing configured beyond its type and size; the base of the other tile models.
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

public class TileModel implements HomeTile {
    public final Type type;
    public final TileSize size;

    public TileModel(Type type, TileSize size) {
        this.type = type;
        this.size = size;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public TileSize getSize() {
        return size;
    }
}
