/*
 * The tropical cyclones the combined tropical request builds by pairing each storm's history with
 * its cone forecast.
 */
package com.bradanor.velocityweather.Core.Models.Tropical;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link TropicalCyclone} models.
 */
public class TropicalCycloneArray extends APIList<TropicalCyclone> {

    public TropicalCycloneArray() {
        super();
    }
}
