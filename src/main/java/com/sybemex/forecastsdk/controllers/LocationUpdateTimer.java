/*
 * A broadcast receiver driven by a repeating alarm that makes sure the device manager is loaded
 * and, when no subscription id is known yet, loads ServerApi and starts location updates.
 * setAlarm, cancelAlarm and isAlarmSet all build the same PendingIntent (this receiver, request
 * code 2001), and that match is how the existence check recognises the alarm setAlarm scheduled.
 */
package com.sybemex.forecastsdk.controllers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sybemex.forecastsdk.utils.Logger;

public class LocationUpdateTimer extends BroadcastReceiver {
    private static final String TAG = "BaronWx:LocationUpdateTimer";
    private static final int REQUEST_CODE = 2001;
    private static final int ONE_MINUTE = 60000;
    /**
     * 60000 * 10 = 600000 ms, the repeat interval passed to setRepeating.
     */
    private static final int TEN_MINUTES = ONE_MINUTE*10;

    @Override
    public void onReceive(Context context, Intent intent) {

        ApplicationContextManager applicationContextManager = ApplicationContextManager.getInstance();

        // Update our AppContext if needed.
        if(applicationContextManager.getAppContext() == null){
            applicationContextManager.setContext(context.getApplicationContext());
        }

        Logger.iLog( TAG, "Alarm intent received", applicationContextManager.getAppContext());

        // Initialize our SDK(s) if needed.
        loadIfNeeded();

        // Start 1st time location retrieval, if needed.
        if (ServerApi.getInstance().getSubscriptionId() == null) {
            ServerApi.getInstance().load();
            GPSManager.getInstance().startRequestedLocationUpdates(true);
        }
    }

    public static boolean isAlarmSet(Context context) {
        // Creates an empty intent and see if the PendingIntent exists, which it should if the alarm was set.
        final Intent intent = new Intent(context, LocationUpdateTimer.class);
        // With FLAG_NO_CREATE, getBroadcast returns null instead of creating a PendingIntent when
        // no matching one exists, so the result tells whether setAlarm's PendingIntent is still
        // registered.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

        if (pendingIntent != null) {
            return true;
        }

        return false;
    }

    public static void setAlarm(Context context) {
        // First verify that the alarm is not already set.
        if (!isAlarmSet(context)) {

            final AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            final Intent intent = new Intent(context, LocationUpdateTimer.class);
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE);

            // RTC does not wake the device, and the first trigger time is now, so the receiver
            // fires right away and then roughly every ten minutes while the device is awake.
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), TEN_MINUTES, pendingIntent);
            Logger.iLog( TAG, "Location alarm set", context);
        }
    }

    public static void cancelAlarm(Context context) {
        // First verify that the alarm is actually set.
        if (isAlarmSet(context)) {

            final Intent intent = new Intent(context, LocationUpdateTimer.class);
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE);

            final AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent as well as the alarm is what makes isAlarmSet return
            // false afterwards, so a later setAlarm schedules again.
            pendingIntent.cancel();

            Logger.iLog( TAG, "Alarm canceled", context);
        }
    }

    private void loadIfNeeded() {

        // If the device manager hasn't loaded yet, load()
        if( !BSDeviceManager.getInstance().hasLoaded() ){
            BSDeviceManager.getInstance().load();
        }
    }
}
