/*
 * A news tile (std-rss) showing the newest item of one feed, with a placeholder image until the
 * item's thumbnail loads. page_index is the id of the categories page a tap opens, or -1 when the
 * tap opens the feed's articles; HomePageModel.linkCategories sets it.
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

import com.bradanor.mobilemet.modules.config.models.FeedConfigModel;

public class FeedTileModel extends TileModel {
    public final FeedConfigModel feed;
    public final String label;
    public final String placeholder_icon;
    public int page_index = -1;

    public FeedTileModel(FeedConfigModel feed, String label, String image, TileSize size) {
        super(Type.STD_RSS, size);
        this.feed = feed;
        this.label = label;
        this.placeholder_icon = image;
    }
}
