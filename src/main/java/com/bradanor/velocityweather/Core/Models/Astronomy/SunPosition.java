/*
 * The sun's position in the sky at a time and place: elevation above the horizon, azimuth, and
 * whether it is daylight.
 */
package com.bradanor.velocityweather.Core.Models.Astronomy;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIModel;

public final class SunPosition extends APIModel {
    @NonNull public final DataValue elevation;
    @NonNull public final DataValue azimuth;
    public final boolean daylight;

    public SunPosition(@NonNull DataValue elevation, @NonNull DataValue azimuth, boolean daylight) {
        this.elevation = elevation;
        this.azimuth = azimuth;
        this.daylight = daylight;
    }
}
