/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): receives a snapshot, or null and the reason it
 * failed.
 */
package com.mapbox.maps;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public interface SnapshotResultCallback {
    void onSnapshotResult(@Nullable Bitmap bitmap, @Nullable String errorMessage);
}
