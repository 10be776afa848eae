/*
 * A map style layer served as tiles by the API: its layer code, the path segment of its tiles in
 * tms/1.0.0/{layerCode}/{z}/{x}/{y}.png, e.g. "{productCode}+{productConfig}".
 */
package com.bradanor.velocityweather.Map.Layers.StyleLayer;

import androidx.annotation.NonNull;

public class MapStyleLayer {
    @NonNull public final String layerCode;

    public MapStyleLayer(@NonNull String layerCode) {
        this.layerCode = layerCode;
    }
}
