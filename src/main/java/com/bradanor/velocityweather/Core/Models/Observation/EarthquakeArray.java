/*
 * The list of Earthquake models that EarthquakeParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.Observation;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link Earthquake} models.
 */
public class EarthquakeArray extends APIList<Earthquake> {

    public EarthquakeArray(@NonNull APIList<Earthquake> list) {
        super(list);
    }
}
