/*
 * The list of LocalStormReport models that LocalStormReportParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.Observation;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link LocalStormReport} models.
 */
public class LocalStormReportArray extends APIList<LocalStormReport> {

    public LocalStormReportArray(@NonNull APIList<LocalStormReport> list) {
        super(list);
    }
}
