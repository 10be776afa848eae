/*
 * The moon phase at a time: the phase name ("New", "Waxing Crescent", ... "Waning Crescent", as
 * MoonPhaseParser names them), the illuminated fraction of the disc and the time of the next new
 * moon.
 */
package com.bradanor.velocityweather.Core.Models.Astronomy;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIModel;

import java.util.Date;

public final class MoonPhase extends APIModel {
    @NonNull public final String type;
    @NonNull public final Date newMoon;
    @NonNull public final DataValue illuminated;

    public MoonPhase(@NonNull String type, @NonNull Date newMoon, @NonNull DataValue illuminated) {
        this.type = type;
        this.newMoon = newMoon;
        this.illuminated = illuminated;
    }
}
