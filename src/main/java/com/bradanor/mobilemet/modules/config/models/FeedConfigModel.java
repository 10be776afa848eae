/*
 * One entry of the "rss" list in the data section of ui.json: the feed's URL, how its items are
 * displayed, and the id of the feed's row in the FeedProvider feeds table. The id stays 0 until
 * SybeMexConfig.initDatabase inserts the feed.
 */
package com.bradanor.mobilemet.modules.config.models;

public class FeedConfigModel {
    public final String url;
    public final String item_display;
    public long _id;

    public FeedConfigModel(String url, String itemDisplay) {
        this.url = url;
        this.item_display = itemDisplay;
    }
}
