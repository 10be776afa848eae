/*
 * Queries the value of a tile product at a coordinate, for the instance the product's layer shows:
 * timestamp is that instance's time and forecastIssuedTime the issue time of its forecast (null
 * for other products). A forecast is asked for at its issue time with the instance time as the
 * valid time, as its tiles are.
 */
package com.bradanor.velocityweather.Map.PointQuery;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.PointQuery.PointQuery;
import com.bradanor.velocityweather.Core.Requests.PointDataRequest;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

public class TileProductPointQuery {
    @NonNull public final String productCode;
    @NonNull public final String productConfig;

    @Nullable public String forecastIssuedTime;
    @Nullable public String timestamp;

    public TileProductPointQuery(@NonNull String productCode, @NonNull String productConfig) {
        this.productCode = Preconditions.checkNotNull(productCode, "productCode cannot be null");
        this.productConfig = Preconditions.checkNotNull(productConfig, "productConfig cannot be null");
    }

    /**
     * Starts the query; the callback hears of it on the main thread.
     */
    public void getPointQuery(@NonNull LatLng coordinate, @NonNull PointQueryContract.Callback callback) {
        Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        Preconditions.checkNotNull(callback, "callback cannot be null");

        if (timestamp == null) {
            callback.onDataNotAvailable();
            return;
        }
        final boolean forecast = forecastIssuedTime != null && !forecastIssuedTime.isEmpty();
        final PointDataRequest request = VelocityWeatherAPI.pointQuery().getPointQuery(productCode, productConfig,
                forecast ? forecastIssuedTime : timestamp, forecast ? timestamp : null, coordinate);
        request.executeAsync(new UIThreadAPICallback<PointQuery>() {
            @Override
            public void onResponse(PointQuery response) {
                if (response == null) {
                    callback.onDataNotAvailable();
                } else {
                    callback.onPointQueryLoaded(response);
                }
            }

            @Override
            public void onError(Error error) {
                callback.onDataNotAvailable();
            }
        });
    }
}
