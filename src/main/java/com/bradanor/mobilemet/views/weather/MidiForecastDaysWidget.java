/*
 * Home-screen widget provider for the midi daily forecast widget: its views come from the widget_forecast_days_midi layout and
 * are filled by a DaysForecastWidgetModel of size 1. Everything else is ForecastWidget's.
 */
package com.bradanor.mobilemet.views.weather;

import android.content.Context;
import android.widget.RemoteViews;

import com.bradanor.mobilemet.R;

public class MidiForecastDaysWidget extends ForecastWidget {
    @Override
    public Class<?> getClazz() {
        return MidiForecastDaysWidget.class;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.widget_forecast_days_midi;
    }

    @Override
    public ForecastWidgetModel getWidgetModel(Context context, int widgetId, RemoteViews remoteViews) {
        return new DaysForecastWidgetModel(context, widgetId, remoteViews, 1);
    }
}
