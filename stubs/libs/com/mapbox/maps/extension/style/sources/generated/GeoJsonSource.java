/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a source holding GeoJSON features, optionally
 * clustered. The stand-in keeps the features as given (clusters are not computed).
 */
package com.mapbox.maps.extension.style.sources.generated;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.maps.extension.style.sources.Source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoJsonSource extends Source {
    private volatile List<Feature> features;
    private final boolean cluster;
    private final long clusterMaxZoom;
    private final long clusterRadius;

    private GeoJsonSource(Builder builder) {
        super(builder.sourceId);
        this.features = builder.features;
        this.cluster = builder.cluster;
        this.clusterMaxZoom = builder.clusterMaxZoom;
        this.clusterRadius = builder.clusterRadius;
    }

    @Override
    public String getType() {
        return "geojson";
    }

    /**
     * Replaces the data with the collection's features.
     */
    public GeoJsonSource featureCollection(FeatureCollection featureCollection) {
        // Only the list held by this object is replaced, unlike the SDK, where a source already
        // bound to a style also passes the new data to that style so the map redraws it.
        this.features = copyOf(featureCollection);
        return this;
    }

    /**
     * Replaces the data with one feature of this geometry.
     */
    public GeoJsonSource geometry(Geometry geometry) {
        this.features = Collections.singletonList(Feature.fromGeometry(geometry));
        return this;
    }

    /**
     * The features the source holds now.
     */
    public List<Feature> getFeatures() {
        return features;
    }

    public boolean getCluster() {
        return cluster;
    }

    public long getClusterMaxZoom() {
        return clusterMaxZoom;
    }

    public long getClusterRadius() {
        return clusterRadius;
    }

    private static List<Feature> copyOf(FeatureCollection featureCollection) {
        List<Feature> list = featureCollection == null ? null : featureCollection.features();
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
    }

    public static final class Builder {
        private final String sourceId;
        private List<Feature> features = Collections.emptyList();
        private boolean cluster;
        private long clusterMaxZoom = 14L;
        private long clusterRadius = 50L;

        public Builder(String sourceId) {
            this.sourceId = sourceId;
        }

        public Builder featureCollection(FeatureCollection featureCollection) {
            this.features = copyOf(featureCollection);
            return this;
        }

        public Builder feature(Feature feature) {
            this.features = Collections.singletonList(feature);
            return this;
        }

        public Builder cluster(boolean cluster) {
            this.cluster = cluster;
            return this;
        }

        public Builder clusterMaxZoom(long clusterMaxZoom) {
            this.clusterMaxZoom = clusterMaxZoom;
            return this;
        }

        public Builder clusterRadius(long clusterRadius) {
            this.clusterRadius = clusterRadius;
            return this;
        }

        public GeoJsonSource build() {
            return new GeoJsonSource(this);
        }
    }
}
