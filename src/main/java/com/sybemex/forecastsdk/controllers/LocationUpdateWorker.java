/*
 * A WorkManager job that every 15 minutes tries to run a short burst of location updates. start
 * enqueues it as unique periodic work, startWork wraps the run in a future through
 * CallbackToFutureAdapter, and resolveStartWork supplies a WorkerCallback that completes that
 * future. startLocationUpdate checks permission and airplane mode, loads SDK state if needed and,
 * when a device location exists, starts GPS updates and lets a timer end the run two minutes
 * later. Each stop reason completes the work as success; only a caught exception sets the future's
 * exception.
 */
package com.sybemex.forecastsdk.controllers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.content.ContextCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.sybemex.forecastsdk.utils.Logger;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class LocationUpdateWorker extends ListenableWorker {
    public interface WorkerCallback{
        void onClose(String reason);
        void onError(Exception error);
    }
    private static final String
            REASON_TIMER = "timer",
            REASON_NO_MODELS = "no_models",
            REASON_PERMISSION ="permissions",
            REASON_AIRPLANE_MODE = "airplane_mode";

    public LocationUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void start(Context context){
        PeriodicWorkRequest request =
                new PeriodicWorkRequest.Builder(LocationUpdateWorker.class, 15, TimeUnit.MINUTES)
                        .build();

        // 15 minutes is the shortest period WorkManager allows; REPLACE under the fixed name "loc"
        // makes each call replace any already scheduled run instead of adding a second one.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("loc", ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(new ServerApiFutureCallback(this));
    }

    private void startLocationUpdate(WorkerCallback callback){
        // Android 10 (API 29) and later require background location permission for location access
        // from background work; earlier versions check coarse location instead.
        String locationPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? Manifest.permission.ACCESS_BACKGROUND_LOCATION
                : Manifest.permission.ACCESS_COARSE_LOCATION;
        if (ContextCompat.checkSelfPermission(getApplicationContext(), locationPermission) == PackageManager.PERMISSION_GRANTED) {
            // Update our AppContext if needed.
            ApplicationContextManager applicationContextManager = ApplicationContextManager.getInstance();

            // The setting is read with a default of 0, so a device that lacks it counts as
            // airplane mode off.
            boolean isAirplaneModeOn = Settings.Global.getInt(getApplicationContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
            if(isAirplaneModeOn) {
                //no location updates in airplane mode
                callback.onClose(REASON_AIRPLANE_MODE);
            } else {
                try {

                    if (applicationContextManager.getAppContext() == null) {
                        applicationContextManager.setContext(getApplicationContext());
                    }

                    loadIfNeeded();

                    // Start 1st time location retrieval, if needed.
                    if (ServerApi.getInstance().getSubscriptionId() == null) {
                        ServerApi.getInstance().load();
                    }

                    // A null device location ends the run at once with the no_models reason;
                    // otherwise GPS updates start and the work stays open until the timer fires.
                    if (BSDeviceManager.getInstance().getDeviceLocation(true, true, true) != null) {
                        GPSManager.getInstance().startRequestedLocationUpdatesNew();
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // finish the work after two minutes of location updates
                                try {
                                    // The future completes only here, 120000 ms (2 * 60 * 1000)
                                    // after updates start; the finally block cancels the timer so
                                    // its thread stops even if onClose throws.
                                    callback.onClose(REASON_TIMER);
                                } finally {
                                    timer.cancel();
                                }
                            }
                        }, 2 * 60 * 1000);
                    } else {
                        //nothing to do, no device location
                        callback.onClose(REASON_NO_MODELS);
                    }
                } catch (Exception error) {
                    // Exceptions from loading or starting updates fail the work through onError
                    // instead of propagating to WorkManager.
                    callback.onError(error);
                }
            }
        } else {
            callback.onClose(REASON_PERMISSION);
        }
    }

    private void loadIfNeeded() {

        // If the device manager hasn't loaded yet, load()
        if( !BSDeviceManager.getInstance().hasLoaded() ){
            BSDeviceManager.getInstance().load();
        }
    }

    // entry point used by the future resolver to start the work on the given worker
    public static Object callResolveStartWork(LocationUpdateWorker worker, CallbackToFutureAdapter.Completer completer) {
        // Gives code outside the class access to the private resolveStartWork.
        return worker.resolveStartWork(completer);
    }

    private Object resolveStartWork(@NonNull CallbackToFutureAdapter.Completer completer) {
        WorkerCallback callback = new WorkerCallback() {
            @Override
            public void onClose(String reason) {
                Logger.iLog(
                        "Location update worker stops with reason " + reason,
                        getApplicationContext()
                );
                // Each close reason, including missing permission or airplane mode, reports
                // success; the reason string only reaches this log line.
                completer.set(Result.success());
            }

            @Override
            public void onError(Exception error) {
                completer.setException(error);
            }
        };

        startLocationUpdate(callback);
        // startLocationUpdate can return before the callback fires, since the timer branch
        // completes the future later on the timer's thread.
        return callback;
    }
}
