/*
 * The list of SpaghettiPlot models that SpaghettiPlotParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.Tropical;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link SpaghettiPlot} models.
 */
public class SpaghettiPlotArray extends APIList<SpaghettiPlot> {

    public SpaghettiPlotArray(@NonNull APIList<SpaghettiPlot> list) {
        super(list);
    }
}
