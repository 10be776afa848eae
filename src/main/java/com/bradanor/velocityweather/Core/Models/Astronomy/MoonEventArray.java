/*
 * The list of MoonEvent models that MoonEventParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.Astronomy;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link MoonEvent} models.
 */
public class MoonEventArray extends APIList<MoonEvent> {

    public MoonEventArray(@NonNull APIList<MoonEvent> list) {
        super(list);
    }
}
