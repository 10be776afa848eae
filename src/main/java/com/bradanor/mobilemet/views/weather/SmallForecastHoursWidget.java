/*
 * Home-screen widget provider for the small hourly forecast widget: its views come from the widget_forecast_hours_small layout and
 * are filled by a HoursForecastWidgetModel of size 0. Everything else is ForecastWidget's.
 */
package com.bradanor.mobilemet.views.weather;

import android.content.Context;
import android.widget.RemoteViews;

import com.bradanor.mobilemet.R;

public class SmallForecastHoursWidget extends ForecastWidget {
    @Override
    public Class<?> getClazz() {
        return SmallForecastHoursWidget.class;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.widget_forecast_hours_small;
    }

    @Override
    public ForecastWidgetModel getWidgetModel(Context context, int widgetId, RemoteViews remoteViews) {
        return new HoursForecastWidgetModel(context, widgetId, remoteViews, 0);
    }
}
