/*
 * Groups the items of a map layer into clusters by distance at the map's zoom and has its renderer
 * draw them as the layer's markers. The layer hands it camera changes (the clusters are rebuilt
 * when the zoom changes) and marker clicks, which reach the click listeners with the marker and
 * its item; for a cluster marker that is the first item of the cluster.
 */
package com.bradanor.velocityweather.Utilities.clustering;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Utilities.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.bradanor.velocityweather.Utilities.clustering.view.DefaultClusterRenderer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.Collection;

/**
 * Groups many items on a map layer based on zoom level.
 */
public class ClusterManager<T extends ClusterItem> {
    /**
     * Called when a cluster marker is clicked.
     */
    public interface OnClusterClickListener<T extends ClusterItem> {
        void onClusterClick(Marker marker, T item);
    }

    /**
     * Called when the marker of a single item is clicked.
     */
    public interface OnClusterItemClickListener<T extends ClusterItem> {
        void onClusterItemClick(Marker marker, T item);
    }

    public final Context context;
    public final Layer layer;
    public final NonHierarchicalDistanceBasedAlgorithm<T> algorithm = new NonHierarchicalDistanceBasedAlgorithm<>();
    public DefaultClusterRenderer<T> renderer;

    @Nullable public OnClusterClickListener<T> clusterClickListener;
    @Nullable public OnClusterItemClickListener<T> clusterItemClickListener;

    /**
     * Zoom the clusters were last built for; null before the first build.
     */
    @Nullable public Float clusteredZoom;

    public ClusterManager(Context context, Layer layer) {
        this.context = context;
        this.layer = layer;
        this.renderer = new DefaultClusterRenderer<>(context, layer, this);
    }

    /**
     * Replaces the renderer; the markers of the old one are removed.
     */
    public void setRenderer(@NonNull DefaultClusterRenderer<T> renderer) {
        this.renderer.clear();
        this.renderer = renderer;
        cluster();
    }

    public void setOnClusterClickListener(@Nullable OnClusterClickListener<T> listener) {
        this.clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(@Nullable OnClusterItemClickListener<T> listener) {
        this.clusterItemClickListener = listener;
    }

    /**
     * Adds the items; they show after the next {@link #cluster()}.
     */
    public void addItems(Collection<T> items) {
        algorithm.addItems(items);
    }

    /**
     * Removes every item and every marker drawn for them.
     */
    public void clear() {
        algorithm.clearItems();
        renderer.clear();
        clusteredZoom = null;
    }

    /**
     * Rebuilds the clusters at the layer's current zoom and draws them.
     */
    public void cluster() {
        final CameraPosition position = layer.getCameraPosition();
        clusteredZoom = position.zoom;
        renderer.onClustersChanged(algorithm.getClusters(position.zoom));
    }

    /**
     * The camera stopped moving: the clusters are rebuilt when the zoom changed.
     */
    public void onCameraIdle() {
        final CameraPosition position = layer.getCameraPosition();
        if (clusteredZoom == null || clusteredZoom != position.zoom) {
            cluster();
        }
    }

    /**
     * Passes a click on one of the rendered markers to the matching listener; returns whether the
     * marker is one of them.
     */
    public boolean onMarkerClick(Marker marker) {
        final Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            if (clusterClickListener != null && !cluster.getItems().isEmpty()) {
                clusterClickListener.onClusterClick(marker, cluster.getItems().iterator().next());
            }
            return true;
        }
        final T item = renderer.getClusterItem(marker);
        if (item != null) {
            if (clusterItemClickListener != null) {
                clusterItemClickListener.onClusterItemClick(marker, item);
            }
            return true;
        }
        return false;
    }
}
