/*
 * The list of Alert models that AlertParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.NWS;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link Alert} models.
 */
public class AlertArray extends APIList<Alert> {

    public AlertArray(@NonNull APIList<Alert> list) {
        super(list);
    }
}
