/*
 * The list of Placemark models that PlacemarkParser and PlacemarkParserV2 returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models.Miscellaneous;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link Placemark} models.
 */
public class PlacemarkArray extends APIList<Placemark> {

    public PlacemarkArray(@NonNull APIList<Placemark> list) {
        super(list);
    }
}
