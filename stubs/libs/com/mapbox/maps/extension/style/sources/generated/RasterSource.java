/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a source of raster tiles fetched from URL
 * templates ({z}/{x}/{y}). The stand-in keeps the templates and fetches nothing.
 */
package com.mapbox.maps.extension.style.sources.generated;

import com.mapbox.maps.extension.style.sources.Source;

import java.util.Collections;
import java.util.List;

public class RasterSource extends Source {
    private final List<String> tiles;
    private final Scheme scheme;
    private final long tileSize;

    private RasterSource(Builder builder) {
        super(builder.sourceId);
        this.tiles = builder.tiles;
        this.scheme = builder.scheme;
        this.tileSize = builder.tileSize;
    }

    @Override
    public String getType() {
        return "raster";
    }

    public List<String> getTiles() {
        return tiles;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public long getTileSize() {
        return tileSize;
    }

    public static final class Builder {
        private final String sourceId;
        private List<String> tiles = Collections.emptyList();
        private Scheme scheme;
        private long tileSize = 512L;

        public Builder(String sourceId) {
            this.sourceId = sourceId;
        }

        public Builder tiles(List<String> tiles) {
            this.tiles = Collections.unmodifiableList(tiles);
            return this;
        }

        public Builder scheme(Scheme scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder tileSize(long tileSize) {
            this.tileSize = tileSize;
            return this;
        }

        public RasterSource build() {
            return new RasterSource(this);
        }
    }
}
