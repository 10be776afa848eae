/*
 * A news tile (std-rss-article) whose tap opens the feed's articles rather than a categories page,
 * so its page_index stays -1.
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

import com.bradanor.mobilemet.modules.config.models.FeedConfigModel;

public class ArticleFeedTileModel extends FeedTileModel {
    public ArticleFeedTileModel(FeedConfigModel feed, String label, String image, TileSize size) {
        super(Type.STD_RSS_ARTICLE, feed, label, image, size);
    }
}
