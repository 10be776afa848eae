/*
 * Home-screen widget provider for the big current-conditions forecast widget: its views come from the widget_forecast_current_big layout and
 * are filled by a CurrentForecastWidgetModel of size 2. Everything else is ForecastWidget's.
 */
package com.bradanor.mobilemet.views.weather;

import android.content.Context;
import android.widget.RemoteViews;

import com.bradanor.mobilemet.R;

public class BigForecastCurrentWidget extends ForecastWidget {
    @Override
    public Class<?> getClazz() {
        return BigForecastCurrentWidget.class;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.widget_forecast_current_big;
    }

    @Override
    public ForecastWidgetModel getWidgetModel(Context context, int widgetId, RemoteViews remoteViews) {
        return new CurrentForecastWidgetModel(context, widgetId, remoteViews, 2);
    }
}
