/*
 * Completion handler of ForecastWidget's two widget refresh paths, told apart by the constructor used.
 * Queue refresh (provider, manager, id, views, context): once a widget's weather refresh has ended, its views
 * are pushed and the provider moves on to the next widget in its queue, also after a failure so that one
 * widget cannot hold up the others. Location setup (model, context, manager, id, views): when setupForLocation
 * has stored the widget's new place, the weather for it is fetched with this same handler, and once that
 * has ended the views are pushed.
 */
package com.bradanor.mobilemet.views.weather;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.sybemex.forecastsdk.interfaces.CompletionHandler;

public final class LocationModelDeserializer implements CompletionHandler {
    /**
     * Set by the queue-refresh constructor only.
     */
    public final ForecastWidget widget;
    /**
     * Set by the location-setup constructor only.
     */
    public final ForecastWidgetModel model;
    public final Context context;
    public final AppWidgetManager appWidgetManager;
    public final int widgetId;
    public final RemoteViews remoteViews;
    /**
     * Location setup only: false until the weather fetch for the new place has been started.
     */
    public boolean weatherRequested;

    public LocationModelDeserializer(ForecastWidget widget, AppWidgetManager appWidgetManager, int widgetId,
                                     RemoteViews remoteViews, Context context) {
        this.widget = widget;
        this.model = null;
        this.context = context;
        this.appWidgetManager = appWidgetManager;
        this.widgetId = widgetId;
        this.remoteViews = remoteViews;
    }

    public LocationModelDeserializer(ForecastWidgetModel model, Context context, AppWidgetManager appWidgetManager,
                                     int widgetId, RemoteViews remoteViews) {
        this.widget = null;
        this.model = model;
        this.context = context;
        this.appWidgetManager = appWidgetManager;
        this.widgetId = widgetId;
        this.remoteViews = remoteViews;
    }

    @Override
    public void onSuccess() {
        if (model != null && !weatherRequested) {
            // setupForLocation is done: fetch the weather of the new place.
            weatherRequested = true;
            model.updateWeather(context, this);
            return;
        }
        finish();
    }

    @Override
    public void onFailure(Throwable throwable) {
        finish();
    }

    public void finish() {
        appWidgetManager.updateAppWidget(widgetId, remoteViews);
        if (widget != null) {
            widget.updateNextWidget(context, appWidgetManager);
        }
    }
}
