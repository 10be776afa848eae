/*
 * The list of ShearMarker models that ShearMarkerParser returns for an array response.
 */
package com.bradanor.velocityweather.Core.Models;

import androidx.annotation.NonNull;

/**
 * List of {@link ShearMarker} models.
 */
public class ShearMarkerArray extends APIList<ShearMarker> {

    public ShearMarkerArray(@NonNull APIList<ShearMarker> list) {
        super(list);
    }
}
