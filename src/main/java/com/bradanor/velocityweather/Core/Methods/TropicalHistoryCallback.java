/*
 * Collects the history half of TropicalCycloneProductRequest's join. Success appends the histories
 * to the shared results, and failure stores the error; either path counts the shared latch down
 * exactly once.
 */
package com.bradanor.velocityweather.Core.Methods;

import com.bradanor.velocityweather.Core.APICallback;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalHistoryArray;

import java.util.concurrent.CountDownLatch;

public final class TropicalHistoryCallback implements APICallback<TropicalHistoryArray> {
    public final TropicalResults results;
    public final CountDownLatch latch;

    public TropicalHistoryCallback(TropicalResults results, CountDownLatch latch) {
        this.results = results;
        this.latch = latch;
    }

    @Override
    public final void onError(Error error) {
        results.error = error;
        latch.countDown();
    }

    @Override
    public final void onResponse(TropicalHistoryArray response) {
        // Appends to the array the caller creates beforehand, so results.history must be set
        // before the request runs.
        results.history.addAll(response);
        latch.countDown();
    }
}
