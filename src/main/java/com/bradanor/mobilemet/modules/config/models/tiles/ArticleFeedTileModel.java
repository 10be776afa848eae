/*
 * A news tile from a std-rss-article entry. The home screen shows and taps it as a std-rss tile: a tap opens the
 * feed's categories page when one holds the feed, else the feed's articles.
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

import com.bradanor.mobilemet.modules.config.models.FeedConfigModel;

public class ArticleFeedTileModel extends FeedTileModel {
    public ArticleFeedTileModel(FeedConfigModel feed, String label, String image, TileSize size) {
        super(feed, label, image, size);
    }
}
