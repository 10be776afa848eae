/*
 * Home-screen widget provider for the midi hourly forecast widget: its views come from the widget_forecast_hours_midi layout and
 * are filled by a HoursForecastWidgetModel of size 1. Everything else is ForecastWidget's.
 */
package com.bradanor.mobilemet.views.weather;

import android.content.Context;
import android.widget.RemoteViews;

import com.bradanor.mobilemet.R;

public class MidiForecastHoursWidget extends ForecastWidget {
    @Override
    public Class<?> getClazz() {
        return MidiForecastHoursWidget.class;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.widget_forecast_hours_midi;
    }

    @Override
    public ForecastWidgetModel getWidgetModel(Context context, int widgetId, RemoteViews remoteViews) {
        return new HoursForecastWidgetModel(context, widgetId, remoteViews, 1);
    }
}
