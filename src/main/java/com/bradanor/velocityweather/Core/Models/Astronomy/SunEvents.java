/*
 * The sun's events of one day at a location. type is "Regular", "Polar day", "Polar twilight" or
 * "Polar night"; the times are filled in one by one by SunEventsParser and stay null for events
 * that do not happen that day (for example no sunrise during the polar night).
 */
package com.bradanor.velocityweather.Core.Models.Astronomy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIModel;

import java.util.Date;

public final class SunEvents extends APIModel {
    @NonNull public final String type;
    @Nullable public Date riseTime;
    @Nullable public Date setTime;
    @Nullable public Date dawnTime;
    @Nullable public Date duskTime;
    @Nullable public Date noonTime;

    public SunEvents(@NonNull String type) {
        this.type = type;
    }
}
