/*
 * Runs a repeating ten-minute alarm that refreshes current conditions for the device location, and
 * switches the temperature notification with it. setAlarm and cancelAlarm start and stop the alarm
 * and turn NotificationTempUpdater on or off, while onReceive handles each alarm broadcast. All
 * three static methods rebuild the same explicit intent with REQUEST_CODE, so they address one
 * shared PendingIntent.
 */
package com.bradanor.mobilemet.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.widget.prefs.LocationRefreshListener;

import com.bradanor.mobilemet.services.NotificationTempUpdater;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.GPSManager;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;
import com.sybemex.forecastsdk.utils.Logger;

import java.util.ArrayList;

import refresh.WeatherRefreshCallback;

public class NoteBarUpdateTimer extends BroadcastReceiver {

    private final static String TAG = "BaronWx:NoteBarTemp!!";
    /**
     * Milliseconds, passed to setRepeating as the interval.
     */
    private static final int REFRESH_INTERVAL = 600000;//600 seconds = 10 minutes
    private static final int REQUEST_CODE = 1001;

    /**
     * Static, so the same listener instance is reused across setAlarm calls.
     */
    public static LocationRefreshListener gpsListener;

    public static void cancelAlarm(Context context) {
        // Cancels, and turns the notification off, only when the broadcast is still registered.
        if(isAlarmSet(context)) {
            Intent intent = new Intent(context, NoteBarUpdateTimer.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            manager.cancel(pendingIntent);
            // Cancelling the PendingIntent itself, not only the alarm, is what makes isAlarmSet
            // return false afterwards.
            pendingIntent.cancel();
            Logger.iLog(TAG, "CANCELLING NOTE BAR", context);
            NotificationTempUpdater.updateNotificationTemp(context, false);
            Logger.iLog(TAG, "Alarm canceled", context);
        }
    }

    public static boolean isAlarmSet(Context context) {
        Intent updateIntent = new Intent(context, NoteBarUpdateTimer.class);
        // FLAG_NO_CREATE returns the existing matching PendingIntent or null, so this checks for
        // the alarm without creating one.
        return PendingIntent.getBroadcast(context, REQUEST_CODE, updateIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
    }

    public static void setAlarm(Context context) {
        Logger.iLog(TAG, "setAlarm", context);
        if (!isAlarmSet(context)) {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent updateIntent = new Intent(context, NoteBarUpdateTimer.class);
            PendingIntent pending = PendingIntent.getBroadcast(context, REQUEST_CODE, updateIntent, PendingIntent.FLAG_IMMUTABLE);
            // RTC fires by wall-clock time without waking the device: first at once, then every
            // REFRESH_INTERVAL.
            manager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                            REFRESH_INTERVAL, pending);
            Logger.iLog(TAG, "Alarm set", context);
        }

        // One listener, created once: each setAlarm call would otherwise add another.
        if (gpsListener == null) {
            gpsListener = new LocationRefreshListener(0);
        }
        // Runs on every call, even when the alarm already existed, and the notification is
        // switched on each time.
        GPSManager.getInstance().addGPSListener(gpsListener);
        Logger.iLog(TAG, "UPDATING NOTE BAR", context);
        NotificationTempUpdater.updateNotificationTemp(context, true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.iLog(TAG, "Alarm intent received", context);
        // Loads the device manager only when hasLoaded reports false, so repeated alarms do not
        // reload it.
        if(!BSDeviceManager.getInstance().hasLoaded()) {
            BSDeviceManager.getInstance().load();
        }
        // Null when no device location is both valid and enabled by the user; then only a log line
        // is written and nothing refreshes.
        BSWeatherLocationModel deviceWeather = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
        if (deviceWeather != null) {
            ArrayList<BSWeatherLocationModel.BSWeatherType> weatherTypes = new ArrayList<>();
            weatherTypes.add(BSWeatherLocationModel.BSWeatherType.CURRENT_CONDITIONS);
            // Requests only current conditions.
            deviceWeather.refreshWeatherData(weatherTypes, true, new WeatherRefreshCallback(context, 2));
        } else {
            Logger.iLog(TAG, "Alarm intent received, device == null", context);
        }
    }
}
