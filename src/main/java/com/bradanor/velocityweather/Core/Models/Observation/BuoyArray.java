/*
 * The list of Buoy models that BuoyParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.Observation;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link Buoy} models.
 */
public class BuoyArray extends APIList<Buoy> {

    public BuoyArray(@NonNull APIList<Buoy> list) {
        super(list);
    }
}
