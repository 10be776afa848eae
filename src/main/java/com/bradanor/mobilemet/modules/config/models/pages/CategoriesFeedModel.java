/*
 * One category of a news page: the feed it shows, its label, its icon and its header image.
 */
package com.bradanor.mobilemet.modules.config.models.pages;

import com.bradanor.mobilemet.modules.config.models.FeedConfigModel;

public class CategoriesFeedModel {
    public final FeedConfigModel feed;
    public final String category;
    public final String icon;
    public final String image;

    public CategoriesFeedModel(FeedConfigModel feed, String category, String icon, String image) {
        this.feed = feed;
        this.category = category;
        this.icon = icon;
        this.image = image;
    }
}
