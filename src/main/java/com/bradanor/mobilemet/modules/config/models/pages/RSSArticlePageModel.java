/*
 * A page (type std-rss-article) that shows the articles of one feed; the feed is null when its id
 * is not in the data section.
 */
package com.bradanor.mobilemet.modules.config.models.pages;

import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.config.models.FeedConfigModel;
import com.sybemex.forecastsdk.models.BSAdInfo;

import java.util.List;

public class RSSArticlePageModel extends PageModel {
    public final FeedConfigModel feed;

    public RSSArticlePageModel(FeedConfigModel feed, String menuTitle, String title, String icon, List<BSAdInfo> ads) {
        super(TabController.TabType.STD_RSS_ARTICLE, menuTitle, title, icon, ads);
        this.feed = feed;
    }
}
