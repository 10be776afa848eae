/*
 * Loads the latest reports of all buoys and delivers them on the main thread.
 */
package com.bradanor.velocityweather.Map.Layers.Buoys;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Observation.BuoyArray;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;

/**
 * Requests the latest buoy reports through the observation API; because the anonymous callback
 * implements UIThreadAPICallback, both outcomes reach the layer's callback on the main thread.
 */
public class BuoysLoader {
    public void getBuoys(@NonNull BuoysLayerContract.LoadBuoysCallback callback) {
        VelocityWeatherAPI.observation().getBuoys().executeAsync(new UIThreadAPICallback<BuoyArray>() {
            @Override
            public void onResponse(BuoyArray response) {
                // A null response is reported the same way as an error, so the layer gets
                // onDataNotAvailable rather than an empty list.
                if (response == null) {
                    callback.onDataNotAvailable();
                } else {
                    callback.onBuoysLoaded(response);
                }
            }

            @Override
            public void onError(Error error) {
                callback.onDataNotAvailable();
            }
        });
    }
}
