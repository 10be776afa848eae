/*
 * Collects the cone forecast half of TropicalCycloneProductRequest's join. Success adds the cones
 * to the shared results, and failure records the error there; either way it counts down the shared
 * latch once.
 */
package com.bradanor.velocityweather.Core.Methods;

import com.bradanor.velocityweather.Core.APICallback;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalConeForecastArray;

import java.util.concurrent.CountDownLatch;

public final class ConeForecastCallback implements APICallback<TropicalConeForecastArray> {
    public final TropicalResults results;
    public final CountDownLatch latch;

    public ConeForecastCallback(TropicalResults results, CountDownLatch latch) {
        this.results = results;
        this.latch = latch;
    }

    @Override
    public final void onError(Error error) {
        results.error = error;
        latch.countDown();
    }

    @Override
    public final void onResponse(TropicalConeForecastArray response) {
        // Adds to the array created before the request runs, so results.coneForecasts must be
        // non-null by then.
        results.coneForecasts.addAll(response);
        latch.countDown();
    }
}
