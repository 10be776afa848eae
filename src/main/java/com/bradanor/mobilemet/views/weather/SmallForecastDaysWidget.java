/*
 * Home-screen widget provider for the small daily forecast widget: its views come from the widget_forecast_days_small layout and
 * are filled by a DaysForecastWidgetModel of size 0. Everything else is ForecastWidget's.
 */
package com.bradanor.mobilemet.views.weather;

import android.content.Context;
import android.widget.RemoteViews;

import com.bradanor.mobilemet.R;

public class SmallForecastDaysWidget extends ForecastWidget {
    @Override
    public Class<?> getClazz() {
        return SmallForecastDaysWidget.class;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.widget_forecast_days_small;
    }

    @Override
    public ForecastWidgetModel getWidgetModel(Context context, int widgetId, RemoteViews remoteViews) {
        return new DaysForecastWidgetModel(context, widgetId, remoteViews, 0);
    }
}
