/*
 * Completes a two-step daily fetch: DailyForecastFetchCallback starts it when the first reply has
 * too few days. This callback merges that first reply with a second reply, applies the merged list
 * to the model, sorts it and reports to the callback of the original request.
 */
package com.sybemex.forecastsdk.models;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecastArray;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;

import java.util.Collections;
import java.util.Date;

class DailyForecastAppendCallback implements UIThreadAPICallback<DailyForecastArray> {
    final DailyForecastArray forecasts;
    final DailyForecastFetchCallback parent;

    public DailyForecastAppendCallback(DailyForecastFetchCallback parent, DailyForecastArray forecasts) {
        this.parent = parent;
        this.forecasts = forecasts;
    }

    @Override
    public void onResponse(@NonNull DailyForecastArray response) {
        // Drop the last entry of the first response, then fill up to numDays
        // with entries from the second response.
        forecasts.remove(forecasts.size() - 1);

        // The loop bound is read once, after the removal. With numDays 10 and a 7-entry first
        // reply, 6 entries remain and i runs from 6 to 9. Second-reply entries 6 to 9 are appended
        // where they exist, for up to 10 entries.
        for (int i = forecasts.size(); i < parent.numDays; i++) {
            // Indices past the end of the second reply are skipped, so a short second reply adds
            // fewer days.
            if (response.size() > i) {
                forecasts.add(response.get(i));
            }
        }
        BSWeatherModel.resetFetchingDaily(parent.model);
        BSWeatherModel.applyDailyForecasts(parent.model, forecasts);

        BSWeatherModel.setLastDailyUpdate(parent.model, new Date());

        Collections.sort(BSWeatherModel.getDailyForecasts2(parent.model), new ForecastComparator(3));
        BSWeatherModel.runDailyForecastCheck(parent.model);
        // The caller gets one completion for the two requests, and only after the merge.
        parent.callback.onComplete(null);
    }

    @Override
    public void onError(@NonNull Error error) {
        BSWeatherModel.resetFetchingDaily(parent.model);
        parent.callback.onComplete(error);
    }

    public static int compareDailyDaytimeByValidBegin(DailyForecast m1, DailyForecast m2) {
        if (m1 != null && m1.daytimeForecast != null && m1.daytimeForecast.validBegin != null
                && m2.daytimeForecast != null && m2.daytimeForecast.validBegin != null) {
            return m1.daytimeForecast.validBegin.compareTo(m2.daytimeForecast.validBegin);
        } else {
            return 0;
        }
    }
}
