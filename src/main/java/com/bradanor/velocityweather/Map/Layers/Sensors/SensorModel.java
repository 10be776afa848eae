/*
 * A sensor station shown on the map together with the observation (METAR) its markers were drawn
 * from.
 */
package com.bradanor.velocityweather.Map.Layers.Sensors;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Sensor;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;

public class SensorModel {
    @NonNull public final Sensor station;
    @NonNull public final Condition metar;

    public SensorModel(@NonNull Sensor station, @NonNull Condition metar) {
        this.station = station;
        this.metar = metar;
    }
}
