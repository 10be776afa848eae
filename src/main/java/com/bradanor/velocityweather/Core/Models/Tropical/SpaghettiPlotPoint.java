/*
 * One point of a spaghetti plot track: the forecast position and the time it is valid for.
 */
package com.bradanor.velocityweather.Core.Models.Tropical;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

public final class SpaghettiPlotPoint {
    @NonNull public final LatLng coordinate;
    @NonNull public final Date time;

    public SpaghettiPlotPoint(@NonNull LatLng coordinate, @NonNull Date time) {
        this.coordinate = coordinate;
        this.time = time;
    }
}
