/*
 * The list of StormVector models that StormVectorParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.SelnoBex;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link StormVector} models.
 */
public class StormVectorArray extends APIList<StormVector> {

    public StormVectorArray(@NonNull APIList<StormVector> list) {
        super(list);
    }
}
