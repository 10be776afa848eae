/*
 * An observation sensor (METAR station) the sensor layers can show: its ICAO identifier, position
 * and display priority. The layers show a sensor once the map zoom plus one exceeds its priority,
 * so sensors with a low priority number appear first.
 */
package com.bradanor.velocityweather.Core.Models.Miscellaneous;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIModel;
import com.google.android.gms.maps.model.LatLng;

public final class Sensor extends APIModel {
    /**
     * The station identifier, e.g. "KHSV".
     */
    @NonNull public final String identifier;
    @NonNull public final LatLng coordinate;
    public final double priority;

    public Sensor(@NonNull String identifier, @NonNull LatLng coordinate, double priority) {
        this.identifier = identifier;
        this.coordinate = coordinate;
        this.priority = priority;
    }
}
