/*
 * A tile of the tiled home page: its type (the "type" of the tile in ui.json with '-' turned into
 * '_' and upper-cased) and the share of a row it takes.
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

public interface HomeTile {
    enum Type {
        STD_FORECAST,
        STD_RSS,
        STD_RSS_ARTICLE,
        STD_MAP,
        STD_ALERTS,
        STD_EXTAPP,
        STD_WEB,
        STD_EXTWEB,
        STD_WEB_LIVE,
        STD_TWITTER,
        STD_MEDIA,
        STD_ADS,
        STD_UGC,
        STD_LIVESTREAM,
        STD_BRAZE
    }

    /**
     * A full tile takes a row alone, two halves or four quarters share one.
     */
    enum TileSize {
        FULL,
        HALF,
        QUARTER
    }

    Type getType();

    TileSize getSize();
}
