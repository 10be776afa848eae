/*
 * Home-screen widget provider for the small current-conditions forecast widget: its views come from the widget_forecast_current_small layout and
 * are filled by a CurrentForecastWidgetModel of size 0. Everything else is ForecastWidget's.
 */
package com.bradanor.mobilemet.views.weather;

import android.content.Context;
import android.widget.RemoteViews;

import com.bradanor.mobilemet.R;

public class SmallForecastCurrentWidget extends ForecastWidget {
    @Override
    public Class<?> getClazz() {
        return SmallForecastCurrentWidget.class;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.widget_forecast_current_small;
    }

    @Override
    public ForecastWidgetModel getWidgetModel(Context context, int widgetId, RemoteViews remoteViews) {
        return new CurrentForecastWidgetModel(context, widgetId, remoteViews, 0);
    }
}
