/*
 * Turns widget broadcasts into per-widget weather refreshes for the forecast and map widget
 * subclasses, which supply the provider class, the layout and the model. Location broadcasts build
 * views from the intent extras and hand the new place to the model's setupForLocation. Timer,
 * screen-on and job broadcasts, and onUpdate, refill pendingWidgetIds, and updateNextWidget then
 * refreshes the first queued id through the model's updateWeather. onDeleted clears each removed
 * widget's saved preferences and bitmaps, and it cancels the shared update alarm once no widget of
 * any listed class is left.
 */
package com.bradanor.mobilemet.views.weather;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.utils.WidgetUpdateTimer;
import com.bradanor.mobilemet.utils.images.BitmapUtils;
import com.sybemex.forecastsdk.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Parent AppWidgetProvider class for the forecast and map widgets
 */
public abstract class ForecastWidget extends AppWidgetProvider {
    public static final String TAG = "BaronWx:ForecastWidget";

    //Makes a custom click
    public static final String CONFIG_CLICKED = "weatherWidgetConfigButtonClick";
    public static final String MAP_CLICKED = "weatherWidgetMapButtonClick";
    public static final String SCREEN_REFRESH = "weatherWidgetUpdateForScreenOn";
    public static final String UPDATE_FOR_TIMER = "WeatherWidgetUpdateForTimer";
    public static final String UPDATE_LOCATION = "WeatherWidgetUpdateLocation";
    public static final String ADD_LOCATION = "WeatherWidgetAddLocation";
    public static final String JOB_SERVICE_UPDATE = "WeatherWidgetUpdateForJobService";
    /**
     * Static, so one value is shared by every provider instance and subclass; null means no update
     * time has been recorded.
     */
    public static Date timeSinceLastUpdate;

    public static Date getTimeSinceLastUpdate() {
        return ForecastWidget.timeSinceLastUpdate;
    }

    /**
     * The elapsed milliseconds are divided by 1000.0 and then cast to int, so fractions are
     * dropped: 1199.9 seconds counts as 1199 and gives false. Last update 19 minutes ago gives
     * 1140 and false, and 21 minutes ago gives 1260 and true.
     */
    public static boolean shouldUpdateIfScreenIsOff() {
        if (getTimeSinceLastUpdate() == null) {
            return true;
        }
        // Only refresh once at least 20 minutes have passed since the last update
        return (int) ((new Date().getTime() - getTimeSinceLastUpdate().getTime()) / 1000.0) >= 1200;
    }

    /**
     * onDeleted keeps the update alarm only while some class in this list still has a live widget,
     * so a widget provider left out of the list is not counted. Arrays.asList returns a fixed-size
     * list, and add or remove on it throws UnsupportedOperationException.
     */
    public static final List<Class<?>> newWidgets = Arrays.asList(
            SmallForecastDaysWidget.class,
            MidiForecastDaysWidget.class,
            BigForecastDaysWidget.class,
            SmallForecastHoursWidget.class,
            MidiForecastHoursWidget.class,
            BigForecastHoursWidget.class,
            SmallForecastCurrentWidget.class,
            MidiForecastCurrentWidget.class,
            BigForecastCurrentWidget.class,
            SmallMapWidget.class,
            MidiMapWidget.class,
            BigMapWidget.class
    );

    /**
     * Per-instance queue of widget ids still waiting for a refresh; onReceive and onUpdate clear
     * and refill it, and updateNextWidget takes ids from the front.
     */
    public final ArrayList<Integer> pendingWidgetIds = new ArrayList<>();

    /**
     * Handles only one id per call and does nothing when the queue is empty. It builds fresh views
     * from the subclass layout, lets setupLoaded restore the click intent and colours for a model
     * loaded from preferences, then starts updateWeather with a callback that carries this
     * provider, the id and the views.
     */
    public final void updateNextWidget(Context context, AppWidgetManager appWidgetManager) {
        if (pendingWidgetIds.isEmpty()) {
            return;
        }
        // The int argument selects the remove-by-index overload, so the first queued id is taken
        // out and unboxed, whatever its value.
        final int widgetId = pendingWidgetIds.remove(0);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getWidgetLayout());
        ForecastWidgetModel widgetModel = getWidgetModel(context, widgetId, remoteViews);
        widgetModel.setupLoaded(context);
        widgetModel.updateWeather(context, new LocationModelDeserializer(this,
                appWidgetManager, widgetId, remoteViews, context));
    }
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Logger.iLog(TAG, "ForecastWidget onDeleted", context);

        for (int appWidgetId : appWidgetIds) {
            // The preference file name matches the one ForecastWidgetModel reads and writes, so
            // clearing it drops the saved place, coordinates and colour scheme.
            SharedPreferences savedPref = context.getSharedPreferences("WeatherWidget_" + appWidgetId, 0);
            SharedPreferences.Editor prefsEd = savedPref.edit();
            prefsEd.clear();
            prefsEd.apply();

            BitmapUtils.deleteBitmaps(context, appWidgetId);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Check if all our widgets are gone if they are cancel the updates
        boolean cancel = true;
        // cancel starts true and the &= keeps it true only while every listed class reports zero
        // ids; a single remaining widget of any listed class keeps the alarm running.
        for (Class<?> claz : newWidgets) {
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, claz));
            cancel &= ids.length <= 0;
        }
        if (cancel) {
            WidgetUpdateTimer.cancelAlarm(context);
        }
    }

    public abstract Class<?> getClazz();

    public abstract int getWidgetLayout();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts to onUpdate and onDeleted, and
        // the custom actions below are then matched against the same intent.
        super.onReceive(context, intent);

        String action = intent.getAction();
        Logger.dLog(TAG, "ForecastWidget onReceive() " + intent.getAction(), context);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        if (Objects.equals(action, ADD_LOCATION) || Objects.equals(action, UPDATE_LOCATION)) {
            // Get the data from the config
            int appWidgetId = intent.getIntExtra("widgetId", -1);
            // Missing coordinates default to 0, and a null or empty place id makes the model treat
            // the widget as following the current location.
            final String placeId = intent.getStringExtra("widgetPlaceId");
            final double latitude = intent.getDoubleExtra("widgetLatitude", 0);
            final double longitude = intent.getDoubleExtra("widgetLongitude", 0);
            final String actualName = intent.getStringExtra("widgetPlaceName");
            final String filePath = intent.getStringExtra("widgetBitmap");
            final int colorScheme = intent.getIntExtra("widgetColorScheme", 0);

            // get a reference to the views
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getWidgetLayout());

            ForecastWidgetModel widgetModel = getWidgetModel(context, appWidgetId, remoteViews);

            // A tap anywhere on the root layout opens the configuration screen with this widget's
            // place, coordinates and colour scheme.
            PendingIntent configPendingIntent = widgetModel.getPendingConfigIntent(context, appWidgetId, colorScheme, actualName, placeId, latitude, longitude);
            remoteViews.setOnClickPendingIntent(R.id.forecast_widget_root_layout, configPendingIntent);

            widgetModel.updateColorScheme(context, colorScheme);

            // Only map models take the bitmap path from the extras; other model types ignore it.
            if (widgetModel instanceof MapWidgetModel) {
                ((MapWidgetModel) widgetModel).updateBitmapPath(filePath);
            }
            // setupForLocation saves the place to preferences and calls the callback's onSuccess
            // before returning, so that callback runs before the views are pushed below.
            widgetModel.setupForLocation(placeId, latitude, longitude, actualName, colorScheme, context, new LocationModelDeserializer(
                    widgetModel, context, appWidgetManager, appWidgetId, remoteViews));

            // Pushes the click intent and colour scheme set on these views to the widget.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        } else if (Objects.equals(action, UPDATE_FOR_TIMER) || Objects.equals(action, SCREEN_REFRESH) || Objects.equals(action, JOB_SERVICE_UPDATE)) {
            //get all ids
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClazz()));
            Logger.eLog(TAG, action + " allWidgetIds size: " + allWidgetIds.length, context);

            // Clearing first keeps ids from an earlier broadcast from being refreshed twice; only
            // ids of this provider's own class are queued.
            pendingWidgetIds.clear();
            for (int widgetId : allWidgetIds) {
                Logger.eLog(TAG, "Timer Refresh for " + widgetId, context);
                pendingWidgetIds.add(widgetId);
            }
            // Starts with the first queued id only; the others stay in pendingWidgetIds.
            updateNextWidget(context, appWidgetManager);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.dLog(TAG, "ForecastWidget onUpdate", context);

        // Replaces the queue with the ids the system asked to update.
        pendingWidgetIds.clear();
        for (int widgetId : appWidgetIds) {
            pendingWidgetIds.add(widgetId);
        }

        updateNextWidget(context, appWidgetManager);
        // The timer alarm is set again on every onUpdate, whatever ids were passed.
        WidgetUpdateTimer.setAlarm(context);
    }

    public abstract  ForecastWidgetModel getWidgetModel(Context context, int widgetId, RemoteViews remoteViews);
}
