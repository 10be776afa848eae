/*
 * The list of TropicalConeForecast models that TropicalCycloneConeParser returns for an array
 * response; the empty constructor starts the list the combined tropical request fills.
 */
package com.bradanor.velocityweather.Core.Models.Tropical;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link TropicalConeForecast} models.
 */
public class TropicalConeForecastArray extends APIList<TropicalConeForecast> {

    public TropicalConeForecastArray() {
        super();
    }

    public TropicalConeForecastArray(@NonNull APIList<TropicalConeForecast> list) {
        super(list);
    }

    /**
     * The first cone forecast of the storm with the given name, or null.
     */
    @Nullable
    public TropicalConeForecast getTropicalConeForecast(@Nullable String name) {
        for (TropicalConeForecast coneForecast : this) {
            if (coneForecast != null && coneForecast.name.equals(name)) {
                return coneForecast;
            }
        }
        return null;
    }
}
