/*
 * The list of Sensor models that SensorParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.Miscellaneous;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link Sensor} models.
 */
public class SensorArray extends APIList<Sensor> {

    public SensorArray(@NonNull APIList<Sensor> list) {
        super(list);
    }
}
