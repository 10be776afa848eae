/*
 * The list of Ship models that ShipParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.Observation;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link Ship} models.
 */
public class ShipArray extends APIList<Ship> {

    public ShipArray(@NonNull APIList<Ship> list) {
        super(list);
    }
}
