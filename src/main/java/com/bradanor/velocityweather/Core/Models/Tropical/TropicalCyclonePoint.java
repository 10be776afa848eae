/*
 * One position of a tropical cyclone: where and when, its type (1 for the current position that
 * starts a cone forecast, 2 for a forecast position, 0 for a past position of the storm's
 * history), and its classification as text ("Hurricane") and value ("H1"). Cone forecast points
 * also carry the cone radius and its end points; wind readings are set when reported.
 */
package com.bradanor.velocityweather.Core.Models.Tropical;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.List;

public final class TropicalCyclonePoint {
    @NonNull public final LatLng coordinate;
    public final int type;
    @NonNull public final Date time;
    @NonNull public final String classificationText;
    @NonNull public final String classificationValue;
    @Nullable public DataValue coneRadius;
    @Nullable public List<LatLng> endPoints;
    @Nullable public DataValue windMaxSustained;
    @Nullable public DataValue windGust;

    public TropicalCyclonePoint(@NonNull LatLng coordinate, int type, @NonNull Date time,
                                @NonNull String classificationText, @NonNull String classificationValue) {
        this.coordinate = coordinate;
        this.type = type;
        this.time = time;
        this.classificationText = classificationText;
        this.classificationValue = classificationValue;
    }
}
