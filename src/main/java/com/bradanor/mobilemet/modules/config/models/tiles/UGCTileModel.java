/*
 * The tile (std-ugc) that opens the user content submission page.
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

public class UGCTileModel extends ImageTileModel {
    public final String label;

    public UGCTileModel(String image, String landscapeImage, TileSize size, String label) {
        super(Type.STD_UGC, size, image, landscapeImage);
        this.label = label;
    }
}
