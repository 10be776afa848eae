/*
 * An item that a ClusterManager places on the map, alone or grouped with the items near it.
 */
package com.bradanor.velocityweather.Utilities.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * ClusterItem represents a marker on the map.
 */
public interface ClusterItem {
    /**
     * The position of this marker.
     */
    LatLng getPosition();
}
