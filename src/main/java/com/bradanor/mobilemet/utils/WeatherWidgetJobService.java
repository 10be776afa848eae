/*
 * When the scheduled job runs, it checks each widget class in ForecastWidget.newWidgets for placed
 * widget instances. For each class that has any, it sends that class a broadcast with the action
 * "WeatherWidgetUpdateForJobService". Classes with no instances are only logged. All of this work
 * happens synchronously inside onStartJob.
 */
package com.bradanor.mobilemet.utils;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.bradanor.mobilemet.views.weather.ForecastWidget;
import com.sybemex.forecastsdk.utils.Logger;

/**
 * A {@link JobService} that organizes the widget updates that need to occur.
 */
public class WeatherWidgetJobService extends JobService {

    public static String TAG = "WeatherWidgetJobService";
    /**
     * Hexadecimal job identifier, 516 in decimal.
     */
    public static int JOB_ID = 0x204;

    @Override
    public boolean onStartJob(JobParameters params) {
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(getApplicationContext());
        for (Class widgetClass : ForecastWidget.newWidgets) {
            ComponentName componentName = new ComponentName(getApplicationContext(), widgetClass);
            // Returns the ids of every placed instance of this widget class; an empty array means
            // none are on screen, so no broadcast is sent for it.
            int ids[] = appWidgetManager.getAppWidgetIds(componentName);
            if (ids.length > 0) {
                Logger.iLog(TAG + " " + " widgets to refresh" + ids.length, getApplicationContext());
                Intent intent = new Intent(getApplicationContext(), widgetClass);
                intent.setAction("WeatherWidgetUpdateForJobService");
                getApplicationContext().sendBroadcast(intent);
            } else {
                Logger.iLog(TAG + " no widgets to refresh", getApplicationContext());
            }
        }

        // False reports that no work continues after this method returns, so the job ends once the
        // broadcasts are sent.
        return false;
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks the system not to reschedule a job that was stopped.
        return false;
    }


}
