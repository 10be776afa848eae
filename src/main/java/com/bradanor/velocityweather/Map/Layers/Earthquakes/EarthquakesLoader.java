/*
 * Loads the earthquakes of the last maxAge hours, worldwide, and delivers them on the main thread;
 * cancel stops the request.
 */
package com.bradanor.velocityweather.Map.Layers.Earthquakes;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.Observation.EarthquakeArray;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;

public class EarthquakesLoader {
    @Nullable public TextProductRequest<EarthquakeArray> request;

    /**
     * @param maxAge   maximum age of the earthquakes, in hours.
     * @param callback receives the earthquakes.
     */
    public void getEarthquakes(int maxAge, @NonNull EarthquakesLayerContract.LoadEarthquakesCallback callback) {
        cancel();
        request = VelocityWeatherAPI.observation().getEarthquakes(maxAge * 3600);
        request.executeAsync(new UIThreadAPICallback<EarthquakeArray>() {
            @Override
            public void onResponse(EarthquakeArray response) {
                if (response == null) {
                    callback.onDataNotAvailable();
                } else {
                    callback.onEarthquakesLoaded(response);
                }
            }

            @Override
            public void onError(Error error) {
                callback.onDataNotAvailable();
            }
        });
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
