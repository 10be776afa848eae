/*
 * The track history of one tropical cyclone: the storm name and its past positions, oldest first,
 * with the source, type and issue time the parser fills in afterwards. getStormId identifies the
 * storm for pairing the history with the storm's cone forecast.
 */
package com.bradanor.velocityweather.Core.Models.Tropical;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIModel;

import java.util.Date;
import java.util.List;

public final class TropicalHistory extends APIModel {
    @NonNull public final String name;
    @NonNull public final List<TropicalCyclonePoint> points;
    @Nullable public String source;
    @Nullable public String type;
    @Nullable public Date issueTime;

    public TropicalHistory(@NonNull String name, @NonNull List<TropicalCyclonePoint> points) {
        this.name = name;
        this.points = points;
    }

    /**
     * The storm's identity: its name, as for {@link TropicalConeForecast#getStormId()}.
     */
    @NonNull
    public String getStormId() {
        return name;
    }
}
