/*
 * The list of HourlyForecast models that HourlyForecastParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.Forecasts;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link HourlyForecast} models.
 */
public class HourlyForecastArray extends APIList<HourlyForecast> {

    public HourlyForecastArray(@NonNull APIList<HourlyForecast> list) {
        super(list);
    }
}
