/*
 * A tropical cyclone as the map shows it: the storm's past positions from its history, and its
 * forecast positions, cone outline, pressure and movement from its cone forecast. A cyclone may
 * have only one of the two; the point lists are then empty and the cone details null.
 */
package com.bradanor.velocityweather.Core.Models.Tropical;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Utilities.UnitConverter;
import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class TropicalCyclone extends APIModel {
    @NonNull public final String name;
    @NonNull public final List<TropicalCyclonePoint> historyPoints;
    @NonNull public final List<TropicalCyclonePoint> conePoints;
    @Nullable public final List<LatLng> polygonPoints;
    @Nullable public final DataValue pressure;
    @Nullable public final DataValue speed;
    /**
     * Direction of movement, in degrees.
     */
    @Nullable public final DataValue direction;

    public TropicalCyclone(@NonNull TropicalHistory history, @NonNull TropicalConeForecast coneForecast) {
        this(history.name, history.points, coneForecast);
    }

    public TropicalCyclone(@NonNull TropicalConeForecast coneForecast) {
        this(coneForecast.name, Collections.emptyList(), coneForecast);
    }

    public TropicalCyclone(@NonNull TropicalHistory history) {
        this(history.name, history.points, null);
    }

    private TropicalCyclone(@NonNull String name, @NonNull List<TropicalCyclonePoint> historyPoints,
                            @Nullable TropicalConeForecast coneForecast) {
        this.name = name;
        this.historyPoints = historyPoints;
        if (coneForecast != null) {
            this.conePoints = coneForecast.points;
            this.polygonPoints = coneForecast.polygonPoints;
            this.pressure = coneForecast.pressure;
            this.speed = coneForecast.speed;
            this.direction = coneForecast.direction;
        } else {
            this.conePoints = Collections.emptyList();
            this.polygonPoints = null;
            this.pressure = null;
            this.speed = null;
            this.direction = null;
        }
    }

    /**
     * Builds the cyclone of a history and its cone forecast, which may be missing.
     */
    @NonNull
    public static TropicalCyclone safeCreate(@NonNull TropicalHistory history, @Nullable TropicalConeForecast coneForecast) {
        return coneForecast != null ? new TropicalCyclone(history, coneForecast) : new TropicalCyclone(history);
    }

    /**
     * The direction of movement as a 16-point compass name, e.g. "NNW"; empty when unknown.
     */
    @NonNull
    public String getWindDirectionDescription() {
        return direction != null ? UnitConverter.degreesToCompass(direction.getSourceValue()) : "";
    }
}
