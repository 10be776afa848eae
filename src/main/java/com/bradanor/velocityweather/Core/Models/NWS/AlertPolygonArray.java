/*
 * The list of AlertPolygon models that PolyAlertParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.NWS;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link AlertPolygon} models.
 */
public class AlertPolygonArray extends APIList<AlertPolygon> {

    public AlertPolygonArray(@NonNull APIList<AlertPolygon> list) {
        super(list);
    }
}
