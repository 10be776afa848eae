/*
 * The list of MarineZone models that MarineZoneParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.MarineZone;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link MarineZone} models.
 */
public class MarineZoneArray extends APIList<MarineZone> {

    public MarineZoneArray(@NonNull APIList<MarineZone> list) {
        super(list);
    }
}
