/*
 * A news page (type std-rss) that shows several feeds as categories, one pager page each.
 */
package com.bradanor.mobilemet.modules.config.models.pages;

import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.config.models.FeedConfigModel;
import com.sybemex.forecastsdk.models.BSAdInfo;

import java.util.List;

public class CategoriesPageModel extends PageModel {
    public final List<CategoriesFeedModel> feed_list;

    public CategoriesPageModel(String menuTitle, String title, String icon, List<BSAdInfo> ads, List<CategoriesFeedModel> feeds) {
        super(TabController.TabType.STD_RSS, menuTitle, title, icon, ads);
        this.feed_list = feeds;
    }

    /**
     * True when one of the categories shows the given feed.
     */
    public boolean hasFeed(FeedConfigModel feed) {
        for (CategoriesFeedModel category : feed_list) {
            if (category.feed == feed) {
                return true;
            }
        }
        return false;
    }
}
