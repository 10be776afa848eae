/*
 * One observation along a reconnaissance aircraft's track: its kind (the aircraft's current
 * position or an earlier base point), position and time, with the optional readings the parser
 * fills in afterwards.
 */
package com.bradanor.velocityweather.Core.Models.Tropical;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

public final class HurricaneHunterPoint {
    /**
     * AIRPLANE marks the aircraft's current position, BASE every earlier observation.
     */
    public enum Type {
        AIRPLANE, BASE
    }

    @NonNull public final Type type;
    @NonNull public final LatLng coordinate;
    @NonNull public final Date time;
    @Nullable public String weatherType;
    @Nullable public String comments;
    @Nullable public DataValue altitude;
    @Nullable public DataValue windSpeed;
    @Nullable public DataValue windDirection;
    @Nullable public String windReport;
    @Nullable public DataValue temperature;
    @Nullable public String turbulenceFrequency;
    @Nullable public String turbulenceLocation;
    @Nullable public String turbulenceType;

    public HurricaneHunterPoint(@NonNull Type type, @NonNull LatLng coordinate, @NonNull Date time) {
        this.type = type;
        this.coordinate = coordinate;
        this.time = time;
    }
}
