package com.bradanor.velocityweather.Mapbox.Layers.Buoys;

import android.content.Context;
import android.graphics.Bitmap;

import util.MarkerIcons;

import cluster.ClusterItemBase;

import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Utilities.clustering.Cluster;
import com.bradanor.velocityweather.Utilities.clustering.ClusterItem;
import com.bradanor.velocityweather.Utilities.clustering.ClusterManager;
import com.bradanor.velocityweather.Utilities.clustering.view.DefaultClusterRenderer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Custom cluster renderer for pictures of a buoy.
 */
public class BuoyClusterRenderer extends DefaultClusterRenderer {

    public final Context context;

    public BuoyClusterRenderer(Context context, Layer layer, ClusterManager clusterManager) {
        super(context, layer, clusterManager);
        this.context = context;
    }

    /**
     * Handles the single-item path by using the icon built for a count of 1. The item argument is
     * never read, so this overload also accepts the null passed on by the ClusterItem overload.
     */
    public void onBeforeClusterItemRendered(ClusterItemBase item, MarkerOptions markerOptions) {
        final Bitmap bitmap = MarkerIcons.getBuoyIcon(context, 1);

        final BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        // The descriptor is created before the bitmap is recycled. Swapping these two lines would
        // hand a recycled bitmap to the factory.
        bitmap.recycle();

        // Customize marker icon.
        markerOptions.icon(descriptor);
    }

    @Override
    public void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
        // The icon is built from the number of items in the cluster, so each cluster size can get
        // its own picture.
        final Bitmap bitmap = MarkerIcons.getBuoyIcon(context, cluster.getSize());

        final BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        bitmap.recycle();

        // Customize the marker icon.
        markerOptions.icon(descriptor);
    }

    @Override
    public void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
       // The item is not passed on, since that overload never reads it. The cast selects the
       // ClusterItemBase overload. Without it, the call would resolve to this same method and
       // recurse.
       onBeforeClusterItemRendered((ClusterItemBase)null, markerOptions);
    }
}
