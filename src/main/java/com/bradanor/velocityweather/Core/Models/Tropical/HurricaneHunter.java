/*
 * One reconnaissance aircraft mission: the aircraft id and its track points (the first is the
 * aircraft's current position), with the mission details the parser fills in afterwards.
 */
package com.bradanor.velocityweather.Core.Models.Tropical;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIModel;

import java.util.Date;
import java.util.List;

public final class HurricaneHunter extends APIModel {
    @NonNull public final String aircraftId;
    @NonNull public final List<HurricaneHunterPoint> points;
    @Nullable public String basin;
    @Nullable public String missionName;
    @Nullable public String missionNumber;
    @Nullable public String source;
    @Nullable public Date issueTime;

    public HurricaneHunter(@NonNull String aircraftId, @NonNull List<HurricaneHunterPoint> points) {
        this.aircraftId = aircraftId;
        this.points = points;
    }
}
