/*
 * Draws clusters as markers of a layer: a cluster of at least MIN_CLUSTER_SIZE items becomes one
 * marker with the item count on a disc, a smaller one a marker per item. Subclasses customise the
 * markers in onBeforeClusterRendered and onBeforeClusterItemRendered. It remembers which marker
 * stands for which cluster or item, for the click handling of the ClusterManager.
 */
package com.bradanor.velocityweather.Utilities.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Utilities.clustering.Cluster;
import com.bradanor.velocityweather.Utilities.clustering.ClusterItem;
import com.bradanor.velocityweather.Utilities.clustering.ClusterManager;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Set;

/**
 * The default view for a ClusterManager.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {
    /**
     * Clusters smaller than this are drawn item by item.
     */
    public static final int MIN_CLUSTER_SIZE = 4;

    public final Context context;
    public final Layer layer;
    public final ClusterManager<T> clusterManager;

    public final HashMap<Marker, T> markerToItem = new HashMap<>();
    public final HashMap<Marker, Cluster<T>> markerToCluster = new HashMap<>();

    public DefaultClusterRenderer(Context context, Layer layer, ClusterManager<T> clusterManager) {
        this.context = context;
        this.layer = layer;
        this.clusterManager = clusterManager;
    }

    /**
     * Replaces the drawn markers with markers for the given clusters.
     */
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                final MarkerOptions markerOptions = new MarkerOptions()
                        .position(cluster.getPosition())
                        .zIndex(layer.getZIndex());
                onBeforeClusterRendered(cluster, markerOptions);
                final Marker marker = layer.addMarker(markerOptions);
                markerToCluster.put(marker, cluster);
            } else {
                for (T item : cluster.getItems()) {
                    final MarkerOptions markerOptions = new MarkerOptions()
                            .position(item.getPosition())
                            .zIndex(layer.getZIndex());
                    onBeforeClusterItemRendered(item, markerOptions);
                    final Marker marker = layer.addMarker(markerOptions);
                    markerToItem.put(marker, item);
                }
            }
        }
    }

    public boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() >= MIN_CLUSTER_SIZE;
    }

    /**
     * Called before the marker of a single item is added; subclasses set its icon, title...
     */
    public void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /**
     * Called before the marker of a cluster is added. By default its icon is a blue disc with the
     * number of items.
     */
    public void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        markerOptions.icon(getClusterIcon(cluster.getSize())).anchor(0.5f, 0.5f);
    }

    /**
     * A 40 dp blue disc with a white edge and the count in white.
     */
    public BitmapDescriptor getClusterIcon(int size) {
        final float density = context.getResources().getDisplayMetrics().density;
        final int diameter = (int) (40 * density);
        final Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float center = diameter / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(center, center, center, paint);
        paint.setColor(Color.rgb(0x33, 0x66, 0xCC));
        canvas.drawCircle(center, center, center - 3 * density, paint);

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(diameter * 0.4f);
        final float baseline = center - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(String.valueOf(size), center, baseline, paint);

        final BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        bitmap.recycle();
        return descriptor;
    }

    /**
     * The item a single-item marker stands for, or null.
     */
    @Nullable
    public T getClusterItem(Marker marker) {
        return markerToItem.get(marker);
    }

    /**
     * The cluster a cluster marker stands for, or null.
     */
    @Nullable
    public Cluster<T> getCluster(Marker marker) {
        return markerToCluster.get(marker);
    }

    /**
     * Removes every marker this renderer drew.
     */
    public void clear() {
        for (Marker marker : markerToItem.keySet()) {
            layer.removeMarker(marker);
        }
        for (Marker marker : markerToCluster.keySet()) {
            layer.removeMarker(marker);
        }
        markerToItem.clear();
        markerToCluster.clear();
    }
}
