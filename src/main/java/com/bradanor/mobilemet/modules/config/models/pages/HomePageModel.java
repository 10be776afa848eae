/*
 * The tiled home page (type std-tiles) and its tiles in configured order.
 */
package com.bradanor.mobilemet.modules.config.models.pages;

import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.config.models.tiles.HomeTile;
import com.bradanor.mobilemet.modules.config.models.tiles.FeedTileModel;
import com.bradanor.mobilemet.utils.config.SybeMexConfig;
import com.sybemex.forecastsdk.models.BSAdInfo;

import java.util.List;

public class HomePageModel extends PageModel {
    public final List<HomeTile> tiles;

    public HomePageModel(String menuTitle, String title, String icon, List<BSAdInfo> ads, List<HomeTile> tiles) {
        super(TabController.TabType.STD_TILES, menuTitle, title, icon, ads);
        this.tiles = tiles;
    }

    /**
     * Points every std-rss feed tile at the first categories page that lists the tile's feed, so a
     * tap opens that page: page_index becomes that page's id. A tile whose feed no categories page
     * lists keeps page_index -1 and opens the feed's articles instead.
     */
    public void linkCategories(List<CategoriesPageModel> categories, SybeMexConfig config) {
        for (HomeTile tile : tiles) {
            if (tile.getType() != HomeTile.Type.STD_RSS) {
                continue;
            }
            FeedTileModel feedTile = (FeedTileModel) tile;
            for (CategoriesPageModel category : categories) {
                if (category.hasFeed(feedTile.feed)) {
                    feedTile.page_index = config.getPageId(category);
                    break;
                }
            }
        }
    }
}
