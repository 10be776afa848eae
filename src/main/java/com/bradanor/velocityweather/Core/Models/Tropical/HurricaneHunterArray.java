/*
 * The list of HurricaneHunter models that HurricaneHunterParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.Tropical;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link HurricaneHunter} models.
 */
public class HurricaneHunterArray extends APIList<HurricaneHunter> {

    public HurricaneHunterArray(@NonNull APIList<HurricaneHunter> list) {
        super(list);
    }
}
