/*
 * The list of LightningStrike models that LightningStrikeParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.Observation;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link LightningStrike} models.
 */
public class LightningStrikeArray extends APIList<LightningStrike> {

    public LightningStrikeArray(@NonNull APIList<LightningStrike> list) {
        super(list);
    }
}
