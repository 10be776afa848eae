/*
 * Callback registered with BaronForecast.addUpdateListener; setForecastUnits calls it after the
 * measurement units changed.
 */
package com.sybemex.forecastsdk.controllers;

public interface BaronForecastListener {
    /**
     * Called after BaronForecast switched between standard and metric units.
     */
    void unitsUpdated();
}
