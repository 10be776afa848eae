/*
 * The list of DailyForecast models that DailyForecastParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.Forecasts;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link DailyForecast} models.
 */
public class DailyForecastArray extends APIList<DailyForecast> {

    public DailyForecastArray(@NonNull APIList<DailyForecast> list) {
        super(list);
    }
}
