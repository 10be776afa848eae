/*
 * One forecast model's track in a spaghetti plot: the model name, the colour to draw it in, and
 * its points in time order. getCode gives a key that identifies this track, used to match map
 * markers back to it.
 */
package com.bradanor.velocityweather.Core.Models.Tropical;

import androidx.annotation.NonNull;

import java.util.List;

public final class SpaghettiPlotModel {
    @NonNull public final String name;
    public final int color;
    @NonNull public final List<SpaghettiPlotPoint> points;

    public SpaghettiPlotModel(@NonNull String name, int color, @NonNull List<SpaghettiPlotPoint> points) {
        this.name = name;
        this.color = color;
        this.points = points;
    }

    /**
     * The model name followed by this track's identity, e.g. "GFS@1b6d3586", so tracks of the
     * same model in different storms' plots get different codes.
     */
    @NonNull
    public String getCode() {
        return name + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
