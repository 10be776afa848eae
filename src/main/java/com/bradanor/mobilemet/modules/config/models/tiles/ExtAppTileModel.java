/*
 * A tile (std-extapp) that opens another installed app by its package name.
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

public class ExtAppTileModel extends ImageTileModel {
    public final String label;
    public final String _package;

    public ExtAppTileModel(TileSize size, String label, String image, String packageName) {
        super(Type.STD_EXTAPP, size, image, null);
        this.label = label;
        this._package = packageName;
    }
}
