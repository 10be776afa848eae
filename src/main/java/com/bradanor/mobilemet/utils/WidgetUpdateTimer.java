/*
 * Keeps a repeating ten-minute alarm that delivers broadcasts to this receiver. On each broadcast,
 * onReceive asks every widget class in ForecastWidget.newWidgets to refresh, using the action
 * "WeatherWidgetUpdateForTimer". setAlarm and cancelAlarm share the static alarmSet flag, so
 * repeated setAlarm calls do nothing until cancelAlarm runs; cancelAlarm also cancels an alarm
 * left by an earlier process, where the flag starts false. setAlarm also registers one GPS
 * listener and one forecast update listener, and cancelAlarm leaves both registered. onReceive
 * skips the refresh when the screen is off unless ForecastWidget allows it.
 */
package com.bradanor.mobilemet.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.widget.prefs.ForecastUnitsListener;
import app.widget.prefs.LocationRefreshListener;

import com.bradanor.mobilemet.views.weather.ForecastWidget;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.controllers.GPSManager;
import com.sybemex.forecastsdk.utils.Logger;

/**
 * BroadcastReceiver that updates the widgets.
 */
public class WidgetUpdateTimer extends BroadcastReceiver {
    /**
     * Because the flag is static, it starts false in every new process, whatever AlarmManager may
     * still hold.
     */
    public static boolean alarmSet = false;

    /**
     * Listener for GPS refreshes
     */
    public static LocationRefreshListener gpsListener;

    /**
     * Listener for forecast updates
     */
    public static ForecastUnitsListener updateListener;

    /**
     * Cancel alarm.
     *
     * @param context the context
     */
    public static void cancelAlarm(Context context) {
        if (alarmSet || PendingIntent.getBroadcast(context, 0,
                new Intent(context, WidgetUpdateTimer.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null) {
            Intent intent = new Intent(context, WidgetUpdateTimer.class);
            // The intent and request code 0 match those in setAlarm, so getBroadcast resolves to
            // the same pending intent and cancel removes the alarm that setAlarm scheduled.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // Clearing the flag lets a later setAlarm schedule the alarm again.
            alarmSet = false;

            Logger.iLog("BaronWx:Widget", "Alarm canceled", context);
        }
    }

    /**
     * Set alarm.
     *
     * @param context the context
     */
    public static void setAlarm(Context context) {
        if (!alarmSet) {
            // The RTC alarm fires by wall-clock time without waking the device. Its start time is
            // now, so the first broadcast comes at once and later ones every 600,000 ms.
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, WidgetUpdateTimer.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE);

            // Update every 10 minutes
            am.setRepeating(
                    AlarmManager.RTC, System.currentTimeMillis(), 10 * 60 * 1000, pi);
            alarmSet = true;

            Logger.iLog("BaronWx:Widget", "Alarm set", context);

            // Register a listener with GPSManager
            if (gpsListener == null) {
                gpsListener = new LocationRefreshListener(1);
            }
            // This happens only when the alarm is newly scheduled, and the static gpsListener
            // instance is created once and reused.
            GPSManager.getInstance().addGPSListener(gpsListener);

            BaronForecast forecast = BaronForecast.getInstance();
            // The forecast listener is created once and reused, and a cancel followed by a new
            // setAlarm does not add it twice.
            if (updateListener == null) {
                updateListener = new ForecastUnitsListener();
            }
            if (!forecast.updateListeners.contains(updateListener)) {
                forecast.addUpdateListener(updateListener);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.iLog("BaronWx:Widget", "Alarm intent received", context);
        // Defaulting to true means the widgets refresh whenever PowerManager is unavailable.
        boolean shouldUpdate = true;
        PowerManager pm = (PowerManager) context.getSystemService(
                Context.POWER_SERVICE);
        if (null != pm) {
            boolean isInteractive = pm.isInteractive();
            // A refresh is suppressed only when the screen is non-interactive and
            // ForecastWidget.shouldUpdateIfScreenIsOff() returns false.
            if (!isInteractive && !ForecastWidget.shouldUpdateIfScreenIsOff()) {
                shouldUpdate = false;
            }
        }

        if (shouldUpdate) {
            // Update all the appropriate widgets
            for (Class widgetClass : ForecastWidget.newWidgets) {
                Intent updateWidget = new Intent(context, widgetClass);
                // This action string differs from the one WeatherWidgetJobService sends, so the
                // two refresh sources stay distinct.
                updateWidget.setAction("WeatherWidgetUpdateForTimer");
                context.sendBroadcast(updateWidget);

            }
            Logger.iLog("BaronWx:Widget", "UPDATING WIDGETS! For Timer", context);
        }
    }

}
