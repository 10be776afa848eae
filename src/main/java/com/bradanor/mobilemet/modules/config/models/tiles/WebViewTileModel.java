/*
 * A web tile: std-web and std-extweb show an image that opens the page, std-web-live shows the
 * page itself (its images are empty).
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

import com.bradanor.mobilemet.modules.config.models.WebConfigModel;

public class WebViewTileModel extends ImageTileModel {
    public final String label;
    public final WebConfigModel www;

    public WebViewTileModel(Type type, String label, String image, String landscapeImage, WebConfigModel www, TileSize size) {
        super(type, size, image, landscapeImage);
        this.label = label;
        this.www = www;
    }
}
