/*
 * The list of MarineForecast models that MarineForecastParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.MarineZone;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link MarineForecast} models.
 */
public class MarineForecastArray extends APIList<MarineForecast> {

    public MarineForecastArray(@NonNull APIList<MarineForecast> list) {
        super(list);
    }
}
