/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the settings of a snapshotter, here the picture
 * size.
 */
package com.mapbox.maps;

public final class MapSnapshotOptions {
    private final Size size;

    private MapSnapshotOptions(Builder builder) {
        this.size = builder.size;
    }

    public Size getSize() {
        return size;
    }

    public static final class Builder {
        private Size size = new Size(512f, 512f);

        public Builder size(Size size) {
            this.size = size;
            return this;
        }

        public MapSnapshotOptions build() {
            return new MapSnapshotOptions(this);
        }
    }
}
