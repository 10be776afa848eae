/*
 * The weather alerts tile (std-alerts), drawn from its portrait and landscape images.
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

public class AlertsTileModel extends ImageTileModel {
    public final String label;

    public AlertsTileModel(String image, String landscapeImage, String label, TileSize size) {
        super(Type.STD_ALERTS, size, image, landscapeImage);
        this.label = label;
    }
}
