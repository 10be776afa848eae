/*
 * Reacts to start and stop events of whatever lifecycle this observer is registered with. On
 * start, and only once StartupManager reports startup complete, it starts location tracking and
 * asks BSFavLocManager to refresh weather for saved locations. On stop, it hands off to
 * BaronForecast to stop tracking unless alerts for the device still need it, with no startup
 * check.
 */
package com.sybemex.forecastsdk.controllers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.utils.Logger;

class AppLifecycleListener implements LifecycleObserver {

    public AppLifecycleListener() {
    }

    /**
     * Runs on every ON_START, so tracking and the weather refresh repeat each time the app comes
     * to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {

        Logger.iLog("LifecycleListener Move to foreground", ApplicationContextManager.getInstance().getAppContext());

        // Only attempt to start location tracking once the SDK has finished startup.
        if (StartupManager.getInstance().isStartupComplete()) {
            BaronForecast.getInstance().startLocationTracking();

            // The refresh is asynchronous; only success is logged, and failures are dropped
            // silently by the empty handler.
            BSFavLocManager.getInstance().fetchWeatherForLocations(new CompletionHandler() {
                @Override
                public void onSuccess() {
                    Logger.iLog("LifecycleListener Move to foreground - Updated weather for locations", ApplicationContextManager.getInstance().getAppContext());
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {

        // Unlike the foreground path, this runs even before startup completes.
        BaronForecast.getInstance().stopLocationTrackingIfNoAlertsForDevice();
        Logger.iLog("LifecycleListener Move to background", ApplicationContextManager.getInstance().getAppContext());
    }
}
