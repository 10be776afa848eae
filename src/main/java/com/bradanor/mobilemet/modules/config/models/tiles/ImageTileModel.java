/*
 * A home tile drawn from an image, with an optional landscape variant. bitmap caches the image once
 * a tile view has loaded it.
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

import android.graphics.Bitmap;

public class ImageTileModel extends TileModel {
    public final String image;
    public final String landscape_image;
    public Bitmap bitmap;

    public ImageTileModel(Type type, TileSize size, String image, String landscapeImage) {
        super(type, size);
        this.image = image;
        this.landscape_image = landscapeImage;
    }
}
