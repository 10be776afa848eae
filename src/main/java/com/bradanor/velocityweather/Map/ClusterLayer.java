package com.bradanor.velocityweather.Map;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Utilities.clustering.ClusterItem;
import com.bradanor.velocityweather.Utilities.clustering.ClusterManager;
import com.bradanor.velocityweather.Utilities.clustering.view.DefaultClusterRenderer;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * Abstract class that allow you to create layer with clusters.
 * @param <T> type of the cluster items.
 */
public abstract class ClusterLayer<T extends ClusterItem> extends Layer {
    /**
     * Created in onCreate and set back to null in onDestroy, so every method that uses it is only
     * valid between those two calls.
     */
    public ClusterManager<T> clusterManager;
    public DefaultClusterRenderer<T> renderer;

    /**
     * Add multiple items.
     * @param items the list of items to add
     */
    public void addClusterItems(List<T> items) {
        // Items are only added here; the markers change on screen after the cluster call that
        // follows.
        clusterManager.addItems(items);
        // Clusters again right away so the new items show up without waiting for the next camera
        // change.
        clusterManager.cluster();
    }

    /**
     * Get element of cluster.
     */
    public T getClusterItem(Marker marker) {
        return renderer.getClusterItem(marker);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition, Projection projection) {
        // Every camera change is handed to the manager as an idle event, so clusters are rebuilt
        // at the new zoom.
        clusterManager.onCameraIdle();
    }

    @CallSuper
    @Override
    public void onCreate(LayerOptions options) {
        // Subclasses that override this must call super first, because the manager and renderer
        // are built here.
        clusterManager = new ClusterManager<>(getContext(), this);
        // The renderer comes from the subclass and is bound to this manager before any items are
        // added.
        renderer = getClusterRenderer(clusterManager);
        clusterManager.setRenderer(renderer);
        clusterManager.setOnClusterItemClickListener(this::onClusterItemClick);
        // Cluster clicks and item clicks both go to onClusterItemClick.
        clusterManager.setOnClusterClickListener(this::onClusterItemClick);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Clears the manager before the references are dropped; calling other methods after this
        // throws a NullPointerException.
        clusterManager.clear();
        clusterManager = null;
        renderer = null;
    }

    @Override
    public boolean onSelectMarker(@NonNull Marker marker) {
        clusterManager.onMarkerClick(marker);
        // Always reports the click as handled, whether or not the manager matched the marker.
        return true;
    }

    /**
     * Initializes the {@link DefaultClusterRenderer}.
     * <p>
     * Use this method to customize rendering and clustering when adding markers.
     * @param manager cluster manager.
     * @return {@link DefaultClusterRenderer}
     */
    public abstract DefaultClusterRenderer<T> getClusterRenderer(ClusterManager<T> manager);

    /**
     * The callback invoked when the user clicks on a clusterItem or Cluster in the map.
     * @param marker marker.
     * @param item   the cluster item that was clicked.
     */
    public abstract void onClusterItemClick(Marker marker, T item);
}
