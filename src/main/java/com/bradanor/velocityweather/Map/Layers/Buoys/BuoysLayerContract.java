/*
 * The contract between the buoy layers and their loader: the callback the loaded buoys come
 * through, on the main thread.
 */
package com.bradanor.velocityweather.Map.Layers.Buoys;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Observation.Buoy;

import java.util.List;

public interface BuoysLayerContract {

    interface LoadBuoysCallback {
        void onBuoysLoaded(@NonNull List<Buoy> buoys);

        void onDataNotAvailable();
    }
}
