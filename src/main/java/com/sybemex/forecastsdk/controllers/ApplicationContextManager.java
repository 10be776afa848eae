/*
 * Holds the application context for the whole SDK. Managers, models and workers read it through
 * getAppContext; it is null until StartupManager, LocationUpdateTimer or LocationUpdateWorker has
 * set it.
 */
package com.sybemex.forecastsdk.controllers;

import android.content.Context;

public class ApplicationContextManager {
    private static final ApplicationContextManager instance = new ApplicationContextManager();

    /**
     * Volatile because the background workers and the GPS callbacks read it on other threads than
     * the one that set it.
     */
    private volatile Context appContext;

    private ApplicationContextManager() {
    }

    public static ApplicationContextManager getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Callers pass the application context, so the stored value never keeps an activity alive.
     */
    public void setContext(Context context) {
        appContext = context;
    }
}
