/*
 * The cone forecast of one tropical cyclone: the storm name, its forecast positions (the first is
 * the current position), and the details the parser fills in afterwards (source, type, issue time,
 * movement, pressure and the cone outline). getStormId identifies the storm for pairing the
 * forecast with the storm's history.
 */
package com.bradanor.velocityweather.Core.Models.Tropical;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.List;

public final class TropicalConeForecast extends APIModel {
    @NonNull public final String name;
    @NonNull public final List<TropicalCyclonePoint> points;
    @Nullable public String source;
    @Nullable public String type;
    @Nullable public Date issueTime;
    /**
     * Direction of movement, in degrees.
     */
    @Nullable public DataValue direction;
    @Nullable public DataValue speed;
    @Nullable public DataValue pressure;
    @Nullable public List<LatLng> polygonPoints;

    public TropicalConeForecast(@NonNull String name, @NonNull List<TropicalCyclonePoint> points) {
        this.name = name;
        this.points = points;
    }

    /**
     * The storm's identity: its name, which the cone forecast and history responses both carry
     * (the same key the name-based merge of cones and histories uses).
     */
    @NonNull
    public String getStormId() {
        return name;
    }
}
