/*
 * Handles the reply to an hourly forecast request for one BSWeatherModel. On success it clears the
 * model's hourly fetching state, marks the hourly data as refreshed, replaces the hourly list with
 * the response, saves the response under the model's key, stamps the update time, sorts the list
 * and reports success. On error it only resets the fetching state and passes the error on.
 */
package com.sybemex.forecastsdk.models;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecast;
import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecastArray;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.utils.lastData.HourlyForecastsLastData;

import java.util.Collections;
import java.util.Date;

class HourlyForecastCallback implements UIThreadAPICallback<HourlyForecastArray> {
    final BSWeatherModel.RequestCallback callback;
    final BSWeatherModel model;

    public HourlyForecastCallback(BSWeatherModel model, BSWeatherModel.RequestCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onResponse(@NonNull HourlyForecastArray response) {
        BSWeatherModel.resetFetchingHourly(model);
        BSWeatherModel.setHourlyForecastsRefreshed(model);
        // Clearing before addAll makes the list hold only the newest response rather than a merge
        // of old and new hours.
        BSWeatherModel.getHourlyForecasts2(model).clear();
        BSWeatherModel.getHourlyForecasts2(model).addAll(response);

        // The save happens before the sort below, so the stored copy keeps the order the response
        // arrived in.
        HourlyForecastsLastData.save(ApplicationContextManager.getInstance().getAppContext(),
                response, null, BSWeatherModel.getKey(model));

        BSWeatherModel.setLastHourlyUpdate(model, new Date());

        Collections.sort(BSWeatherModel.getHourlyForecasts2(model), new ForecastComparator(0));

        // A null error is how success is reported to the RequestCallback.
        callback.onComplete(null);
    }

    @Override
    public void onError(@NonNull Error error) {
        BSWeatherModel.resetFetchingHourly(model);
        callback.onComplete(error);
    }

    /**
     * ForecastComparator kind 0 calls this. Two forecasts are ordered by validBegin only when both
     * have one; otherwise they compare as equal.
     */
    public static int compareHourlyByValidBegin(HourlyForecast m1, HourlyForecast m2) {
        if (m1.validBegin != null && m2.validBegin != null) {
            return m1.validBegin.compareTo(m2.validBegin);
        } else {
            return 0;
        }
    }
}
