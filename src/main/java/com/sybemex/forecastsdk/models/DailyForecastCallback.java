/*
 * Handles the reply to a single daily forecast request: it resets the daily fetching state,
 * applies the days to the model and stamps the update time. It then sorts the days by daytime
 * start and runs the model's daily check before reporting success. Errors only reset the fetching
 * state and are forwarded.
 */
package com.sybemex.forecastsdk.models;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecastArray;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;

import java.util.Collections;
import java.util.Date;

class DailyForecastCallback implements UIThreadAPICallback<DailyForecastArray> {
    final BSWeatherModel.RequestCallback callback;
    final BSWeatherModel model;

    public DailyForecastCallback(BSWeatherModel model, BSWeatherModel.RequestCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onResponse(@NonNull DailyForecastArray response) {
        BSWeatherModel.resetFetchingDaily(model);
        BSWeatherModel.applyDailyForecasts(model, response);

        BSWeatherModel.setLastDailyUpdate(model, new Date());

        // The sort runs after applyDailyForecasts, so it orders whatever list the model now holds.
        Collections.sort(BSWeatherModel.getDailyForecasts2(model), new ForecastComparator(1));
        BSWeatherModel.runDailyForecastCheck(model);
        callback.onComplete(null);
    }

    @Override
    public void onError(@NonNull Error error) {
        BSWeatherModel.resetFetchingDaily(model);
        callback.onComplete(error);
    }

    /**
     * ForecastComparator kind 1 calls this. The result is zero unless both days have a daytime
     * forecast with a validBegin.
     */
    public static int compareDailyDaytimeByValidBegin(DailyForecast m1, DailyForecast m2) {
        if (m1 != null && m1.daytimeForecast != null && m1.daytimeForecast.validBegin != null
                && m2.daytimeForecast != null && m2.daytimeForecast.validBegin != null) {
            return m1.daytimeForecast.validBegin.compareTo(m2.daytimeForecast.validBegin);
        } else {
            return 0;
        }
    }
}
