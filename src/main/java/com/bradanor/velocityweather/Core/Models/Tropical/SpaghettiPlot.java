/*
 * The spaghetti plot of one storm: the forecast tracks of several models, with the storm name,
 * type and issue time the parser fills in afterwards. bounds is the box around every point of
 * every track, computed once at construction.
 */
package com.bradanor.velocityweather.Core.Models.Tropical;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIModel;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Date;
import java.util.List;

public final class SpaghettiPlot extends APIModel {
    @NonNull public final List<SpaghettiPlotModel> models;
    @NonNull public final LatLngBounds bounds;
    @Nullable public String name;
    @Nullable public String type;
    @Nullable public Date issueTime;

    /**
     * @param models at least one model, each with at least one point, as the parser guarantees
     */
    public SpaghettiPlot(@NonNull List<SpaghettiPlotModel> models) {
        this.models = models;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (SpaghettiPlotModel model : models) {
            for (SpaghettiPlotPoint point : model.points) {
                builder.include(point.coordinate);
            }
        }
        this.bounds = builder.build();
    }
}
