/*
 * A tile (std-twitter) captioned with its text that opens a Twitter timeline from the data section.
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

import com.bradanor.mobilemet.modules.config.models.TwitterConfigModel;

public class TwitterTileModel extends ImageTileModel {
    public final TwitterConfigModel twitter;
    public final String title;
    public final String label;
    public final String text;

    public TwitterTileModel(TwitterConfigModel twitter, String title, String label, String text, TileSize size, String image, String landscapeImage) {
        super(Type.STD_TWITTER, size, image, landscapeImage);
        this.twitter = twitter;
        this.title = title;
        this.label = label;
        this.text = text;
    }
}
