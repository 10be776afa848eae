/*
 * The tile (std-livestream) that opens the list of live streams, shown with a cover image.
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

public class LivestreamTileModel extends TileModel {
    public final String label;
    public final String cover;

    public LivestreamTileModel(String label, String cover, TileSize size) {
        super(Type.STD_LIVESTREAM, size);
        this.label = label;
        this.cover = cover;
    }

    public String getLabel() {
        return label;
    }

    public String getCover() {
        return cover;
    }
}
