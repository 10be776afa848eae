/*
 * Loads the tropical cyclones of the US basins (each history with its cone forecast) no older than
 * maxAge, and delivers them on the main thread; cancel stops the request.
 */
package com.bradanor.velocityweather.Map.Layers.TropicalCyclones;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.APICallback;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCycloneArray;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;

public class TropicalCyclonesLoader implements TropicalCyclonesContract.Loader {
    public final TextProductRequest<TropicalCycloneArray> request;
    public volatile boolean cancelled = false;

    public TropicalCyclonesLoader(int maxAge) {
        request = VelocityWeatherAPI.tropical().getUSTropicalCyclones(maxAge);
    }

    @Override
    public void getTropicalCyclones(@NonNull TropicalCyclonesContract.LoadTropicalCyclonesCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The cyclone request answers on its own thread, so the answer is moved to the main one.
        request.executeAsync(new APICallback<TropicalCycloneArray>() {
            @Override
            public void onResponse(TropicalCycloneArray response) {
                mainHandler.post(() -> {
                    if (cancelled) {
                        return;
                    }
                    if (response == null) {
                        callback.onDataNotAvailable();
                    } else {
                        callback.onTropicalCyclonesLoaded(response);
                    }
                });
            }

            @Override
            public void onError(Error error) {
                mainHandler.post(() -> {
                    if (!cancelled) {
                        callback.onDataNotAvailable();
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
        request.cancel();
    }
}
