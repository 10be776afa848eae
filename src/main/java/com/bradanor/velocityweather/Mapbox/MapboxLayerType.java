/*
 * The kind of data a Mapbox layer draws. WeatherMapbox stacks style layers by kind first, filled data (rasters and
 * areas) at the bottom, then lines, then point data on top, and by z-index within a kind.
 */
package com.bradanor.velocityweather.Mapbox;

public enum MapboxLayerType {
    PointData,
    LineData,
    FilledData
}
