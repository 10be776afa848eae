/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): told about the style of a snapshot: when it has
 * loaded (the moment to add layers), when it is complete, when it failed and when it lacks an image.
 */
package com.mapbox.maps;

public interface SnapshotStyleListener {
    void onDidFinishLoadingStyle(Style style);

    void onDidFullyLoadStyle(Style style);

    void onDidFailLoadingStyle(String message);

    void onStyleImageMissing(String imageId);
}
