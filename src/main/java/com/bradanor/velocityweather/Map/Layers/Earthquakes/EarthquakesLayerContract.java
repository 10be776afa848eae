/*
 * The contract between the earthquake layers and their loader: the callback the loaded
 * earthquakes come through, on the main thread.
 */
package com.bradanor.velocityweather.Map.Layers.Earthquakes;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Observation.Earthquake;

import java.util.List;

public interface EarthquakesLayerContract {

    interface LoadEarthquakesCallback {
        void onEarthquakesLoaded(@NonNull List<Earthquake> earthquakes);

        void onDataNotAvailable();
    }
}
