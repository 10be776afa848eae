/*
 * Daily background job that keeps the last-data stores small: it removes the saved weather
 * entries that have expired (older than 21 hours) or can no longer be read.
 */
package com.sybemex.forecastsdk.utils.lastData;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.sybemex.forecastsdk.utils.LastDataUtil;

import java.util.concurrent.TimeUnit;

public class LastDataWorker extends Worker {

  private static final String WORK_NAME = "lastData";

  public LastDataWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  /**
   * Called on every load of the location managers; KEEP leaves an already scheduled job as it is,
   * so repeated calls do not push the next run back.
   */
  public static void schedule(Context context) {
    PeriodicWorkRequest request =
        new PeriodicWorkRequest.Builder(LastDataWorker.class, 1, TimeUnit.DAYS).build();
    WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request);
  }

  @NonNull
  @Override
  public Result doWork() {
    Context context = getApplicationContext();
    LastDataUtil.removeOldKeys(context, ConditionLastData.PREFERENCES_NAME);
    LastDataUtil.removeOldKeys(context, DailyForecastsLastData.PREFERENCES_NAME);
    LastDataUtil.removeOldKeys(context, HourlyForecastsLastData.PREFERENCES_NAME);
    LastDataUtil.removeOldKeys(context, SunEventsLastData.PREFERENCES_NAME);
    LastDataUtil.removeOldKeys(context, MoonPhaseLastData.PREFERENCES_NAME);
    return Result.success();
  }
}
