/*
 * Handles the first reply to a daily forecast request for numDays days. If enough days came back,
 * it applies them the way DailyForecastCallback does. If not, it sends a second request for the
 * same coordinate, day count and language, and hands the first reply to
 * DailyForecastAppendCallback, which finishes the work. Until the second request completes, the
 * daily fetching state stays set and the caller is not notified.
 */
package com.sybemex.forecastsdk.models;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecastArray;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;

import java.util.Collections;
import java.util.Date;

class DailyForecastFetchCallback implements UIThreadAPICallback<DailyForecastArray> {
    final BSWeatherModel.RequestCallback callback;
    final BSWeatherModel model;
    /**
     * The number of days the caller asked for; it is compared with the reply size and reused for
     * the second request.
     */
    final int numDays;
    final String requestLanguage;

    public DailyForecastFetchCallback(BSWeatherModel model, int numDays, String requestLanguage, BSWeatherModel.RequestCallback callback) {
        this.model = model;
        this.numDays = numDays;
        this.requestLanguage = requestLanguage;
        this.callback = callback;
    }

    @Override
    public void onResponse(@NonNull DailyForecastArray response) {
        // In this branch resetFetchingDaily and onComplete are not called here;
        // DailyForecastAppendCallback calls them for both outcomes of the second request.
        if (response.size() < this.numDays) {
            // Too few days returned: request the BGFS basic forecast to fill the rest.
            VelocityWeatherAPI.pointForecast()
                    .getBGFSBasic(BSWeatherModel.getCoordinate(model), new Date(), this.numDays, this.requestLanguage)
                    .executeAsync(new DailyForecastAppendCallback(this, response));
        } else {
            BSWeatherModel.resetFetchingDaily(model);
            BSWeatherModel.applyDailyForecasts(model, response);

            BSWeatherModel.setLastDailyUpdate(model, new Date());

            Collections.sort(BSWeatherModel.getDailyForecasts2(model), new ForecastComparator(2));
            BSWeatherModel.runDailyForecastCheck(model);
            callback.onComplete(null);
        }
    }

    @Override
    public void onError(@NonNull Error error) {
        BSWeatherModel.resetFetchingDaily(model);
        callback.onComplete(error);
    }

    /**
     * ForecastComparator kind 2 calls this; the check is the same as in DailyForecastCallback.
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
