/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): options of an annotation manager's source, here
 * its clustering.
 */
package com.mapbox.maps.plugin.annotation;

public final class AnnotationSourceOptions {
    private final ClusterOptions clusterOptions;

    public AnnotationSourceOptions(ClusterOptions clusterOptions) {
        this.clusterOptions = clusterOptions;
    }

    /**
     * The clustering, or null when annotations are not clustered.
     */
    public ClusterOptions getClusterOptions() {
        return clusterOptions;
    }
}
