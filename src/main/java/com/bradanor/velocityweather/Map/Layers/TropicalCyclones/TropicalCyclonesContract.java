/*
 * The contract between the tropical cyclone layers and their data: the loader of the cyclones and
 * the callback they come through, on the main thread.
 */
package com.bradanor.velocityweather.Map.Layers.TropicalCyclones;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCyclone;

import java.util.List;

public interface TropicalCyclonesContract {

    interface Loader {
        void getTropicalCyclones(@NonNull LoadTropicalCyclonesCallback callback);

        void cancel();
    }

    interface LoadTropicalCyclonesCallback {
        void onTropicalCyclonesLoaded(@NonNull List<TropicalCyclone> tropicalCyclones);

        void onDataNotAvailable();
    }
}
