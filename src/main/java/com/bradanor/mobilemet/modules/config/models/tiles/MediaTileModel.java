/*
 * A tile (std-media) that plays an audio stream from the data section.
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

import com.bradanor.mobilemet.modules.config.models.MediaConfigModel;

public class MediaTileModel extends TileModel {
    public final MediaConfigModel media;

    public MediaTileModel(MediaConfigModel media, TileSize size) {
        super(Type.STD_MEDIA, size);
        this.media = media;
    }
}
