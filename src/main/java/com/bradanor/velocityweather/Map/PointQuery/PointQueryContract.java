/*
 * The contract of a point query: the value of a map product at a coordinate comes back through a
 * Callback, on the main thread.
 */
package com.bradanor.velocityweather.Map.PointQuery;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.PointQuery.PointQuery;

public interface PointQueryContract {

    interface Callback {
        void onPointQueryLoaded(@NonNull PointQuery pointQuery);

        /**
         * No value: the product has no instance loaded yet, or the request failed.
         */
        void onDataNotAvailable();
    }
}
