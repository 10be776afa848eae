/*
 * Forecast listener that rebuilds a weather holder's current conditions each time the units
 * change.
 */
package com.bradanor.mobilemet.modules.home.views;

import com.sybemex.forecastsdk.controllers.BaronForecastListener;

public final class ForecastUpdateListener implements BaronForecastListener {

    public final WeatherConditionViewHolder viewHolder;

    public ForecastUpdateListener(WeatherConditionViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public final void unitsUpdated() {
        viewHolder.updateConditions();
    }
}
