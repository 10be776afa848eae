/*
 * Listener a widget model adds to its location in setupForLocation and when it loads a widget's place. A new name
 * (a device location is named by reverse geocoding, which may end after the refresh has) is written into the
 * widget; a time zone that arrives later redraws the weather, whose times are shown in the location's zone. A move
 * of the location itself is picked up by the next refresh.
 */
package com.bradanor.mobilemet.views.weather;

import android.content.Context;

import com.sybemex.forecastsdk.models.BSCoreLocationModelListener;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;

public final class InstanceFilter implements BSCoreLocationModelListener {
    public final ForecastWidgetModel model;
    public final Context context;
    public final BSWeatherLocationModel location;

    public InstanceFilter(ForecastWidgetModel model, Context context, BSWeatherLocationModel location) {
        this.model = model;
        this.context = context;
        this.location = location;
    }

    @Override
    public void locationChanged() {
    }

    @Override
    public void locationNameChanged() {
        model.updatePlaceName();
        model.notifyWidgetOfUpdate(context);
    }

    @Override
    public void didUpdateTimezone() {
        if (!model.isEmptyData()) {
            model.updateWeatherView(context);
        }
    }
}
