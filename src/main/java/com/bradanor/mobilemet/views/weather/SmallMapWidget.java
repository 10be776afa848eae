/*
 * Home-screen widget provider for the small live radar map widget: its views come from the widget_map_small layout and
 * are filled by a MapWidgetModel of size 0. Everything else is ForecastWidget's.
 */
package com.bradanor.mobilemet.views.weather;

import android.content.Context;
import android.widget.RemoteViews;

import com.bradanor.mobilemet.R;

public class SmallMapWidget extends ForecastWidget {
    @Override
    public Class<?> getClazz() {
        return SmallMapWidget.class;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.widget_map_small;
    }

    @Override
    public ForecastWidgetModel getWidgetModel(Context context, int widgetId, RemoteViews remoteViews) {
        return new MapWidgetModel(context, widgetId, remoteViews, 0);
    }
}
