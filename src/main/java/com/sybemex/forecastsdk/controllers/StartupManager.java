/*
 * Runs the SDK's start-up, one stage after the other, and tells the delegate on the main thread as
 * each stage completes: set the application context, load the stored server settings and set the
 * keys from the app's string resources; load the device location and start GPS; check that the
 * keystore host can be reached; load the stored locations, subscriptions and alerts; then the
 * server stages: register the device with the alerts server, fetch the weather, send the push
 * token, merge the server's locations, enable alerts, fetch the alert types and send each
 * location's subscriptions. A server stage that fails is logged and the next one runs, so the app
 * also starts without the alerts server. Without a connection the server stages are left out.
 */
package com.sybemex.forecastsdk.controllers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.models.BSAlertsLocationModel;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.utils.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class StartupManager {
    private static final String TAG = "BaronForecast:Startup";

    private static final StartupManager instance = new StartupManager();

    /**
     * Set by the app before beginStartup; each stage calls it on the main thread.
     */
    public StartupManagerDelegate delegate = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean startupComplete = false;
    /**
     * Set when this run registered the device with the alerts server for the first time; only then
     * are alerts switched on by the start-up, so a user who switched them off keeps them off.
     */
    private boolean newlyRegistered = false;

    private StartupManager() {
    }

    public static StartupManager getInstance() {
        return instance;
    }

    /**
     * True once the last stage has run, with or without a connection.
     */
    public boolean isStartupComplete() {
        return startupComplete;
    }

    /**
     * startGPS starts the location updates when the location access is granted; queryGPS asks
     * once for the last known location. The app passes false for both and starts GPS itself.
     */
    public void beginStartup(Context context, boolean startGPS, boolean queryGPS) {
        this.context = context.getApplicationContext();
        startupComplete = false;
        newlyRegistered = false;

        // First of all: ServerApi, GPSManager and BSActiveLocationManager keep the context they
        // find when they are created.
        ApplicationContextManager.getInstance().setContext(this.context);

        // The stored settings are loaded before the keys are set, because load replaces the keys
        // with the stored ones.
        ServerApi.getInstance().load();
        configureKeys();

        runOnMainThread(() -> {
            if (delegate != null) delegate.initComplete();
            startGPSStage(startGPS, queryGPS);
        });
    }

    // Stages

    private void startGPSStage(boolean startGPS, boolean queryGPS) {
        BSDeviceManager.getInstance().load();
        if (startGPS) {
            startGPS();
        }
        if (delegate != null) delegate.gpsStartComplete();

        if (queryGPS) {
            GPSManager.getInstance().getLastLocation();
        }
        if (delegate != null) delegate.gpsQueryComplete();

        checkInternet();
    }

    private void startGPS() {
        if (GPSManager.getInstance().checkLocationAccess()) {
            GPSManager.getInstance().startRequestedLocationUpdates(true);
        } else {
            Logger.iLog(TAG, "StartupManager: startGPS. checkLocationPermission == false", context);
        }
    }

    /**
     * The host lookup blocks, so it runs on its own thread.
     */
    private void checkInternet() {
        final String host = hostOf(readString("keystoreHostName"));
        new Thread(() -> {
            final boolean reachable = isReachable(host);
            mainHandler.post(() -> {
                if (reachable) {
                    if (delegate != null) delegate.checkInternetComplete();
                } else {
                    Logger.iLog(TAG, "No internet connection: the server stages are left out", context);
                    if (delegate != null) delegate.noInternetFound();
                }
                loadStage(reachable);
            });
        }, "StartupInternetCheck").start();
    }

    /**
     * The active location is loaded before the favorites, because migrating legacy favorites may
     * register them on the server, which moves the active location to their new ids.
     */
    private void loadStage(final boolean online) {
        BSActiveLocationManager.getInstance().load();
        BSAlertSubscriptionManager.getInstance().load();
        BSAlertStorageManager.getInstance().load();
        BSFavLocManager.getInstance().load(stageHandler("load locations", () -> {
            if (delegate != null) delegate.loadComplete();
            if (online) {
                registerStage();
            } else {
                finishStartup();
            }
        }));
    }

    /**
     * A device that already has a subscriber id is not registered again: each registration
     * creates a new subscriber on the server.
     */
    private void registerStage() {
        Runnable next = () -> {
            if (delegate != null) delegate.registerComplete();
            weatherStage();
        };
        ServerApi serverApi = ServerApi.getInstance();
        if (serverApi.usingAlerts() && !serverApi.hasSubscriptionId()) {
            serverApi.register(new CompletionHandler() {
                @Override
                public void onSuccess() {
                    newlyRegistered = true;
                    runOnMainThread(next);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    logFailure("register", throwable);
                    runOnMainThread(next);
                }
            });
        } else {
            next.run();
        }
    }

    private void weatherStage() {
        BSFavLocManager.getInstance().fetchWeatherForLocations(stageHandler("fetch weather", () -> {
            if (delegate != null) delegate.weatherFetchComplete();
            pushTokenStage();
        }));
    }

    /**
     * The push token is only used for alerts. A new token is saved and sent to the server.
     */
    private void pushTokenStage() {
        Runnable next = () -> {
            if (delegate != null) delegate.fmComplete();
            mergeLocationsStage();
        };
        if (ServerApi.getInstance().usingAlerts()) {
            ServerApi.getInstance().generateDeviceToken(stageHandler("push token", next), false);
        } else {
            next.run();
        }
    }

    private void mergeLocationsStage() {
        BSFavLocManager.getInstance().mergeLocationsFromServer(context, stageHandler("merge locations", () -> {
            if (delegate != null) delegate.mergeLocationsComplete();
            enableAlertsStage();
        }));
    }

    /**
     * enableAlerts answers only while alerts are inactive, so it is asked only then.
     */
    private void enableAlertsStage() {
        Runnable next = () -> {
            if (delegate != null) delegate.enableAlertsComplete();
            fetchSubscriptionsStage();
        };
        if (newlyRegistered && BaronForecast.autoEnableAlerts && !BaronForecast.getInstance().isBaronAlertsActive()) {
            BaronForecast.getInstance().enableAlerts(stageHandler("enable alerts", next));
        } else {
            next.run();
        }
    }

    private void fetchSubscriptionsStage() {
        Runnable next = () -> {
            if (delegate != null) delegate.fetchSubscriptionsComplete();
            updateSubscriptionsStage();
        };
        if (ServerApi.getInstance().hasSubscriptionId()) {
            BSAlertSubscriptionManager.getInstance().loadSubscriptionsFromServer(stageHandler("fetch alert types", next));
        } else {
            next.run();
        }
    }

    /**
     * Sends the subscriptions of every location registered on the server: the favorites and the
     * device location.
     */
    private void updateSubscriptionsStage() {
        List<BSAlertsLocationModel> registered = new ArrayList<>();
        for (BSLocationModel location : BSFavLocManager.getInstance().getLocations()) {
            if (location.isRegisteredOnServer()) {
                registered.add(location);
            }
        }
        BSDeviceLocationModel device = BSDeviceManager.getInstance().getRegisteredDeviceLocation();
        if (device != null) {
            registered.add(device);
        }
        updateSubscriptions(registered, () -> {
            if (delegate != null) delegate.updateSubscriptionsComplete();
            finishStartup();
        });
    }

    /**
     * One location after the other; a failure is logged and the next location is sent.
     */
    private void updateSubscriptions(final List<BSAlertsLocationModel> locations, final Runnable done) {
        if (locations.isEmpty()) {
            done.run();
            return;
        }
        BSAlertsLocationModel location = locations.remove(0);
        location.updateSubscriptionsOnServer(stageHandler("update subscriptions of " + location.getUuid(),
                () -> updateSubscriptions(locations, done)));
    }

    private void finishStartup() {
        startupComplete = true;
        if (delegate != null) delegate.startupComplete();
    }

    // Helpers

    /**
     * Completion of a stage: success and failure both go on with next, on the main thread; a
     * failure is logged first.
     */
    private CompletionHandler stageHandler(final String stage, final Runnable next) {
        return new CompletionHandler() {
            @Override
            public void onSuccess() {
                runOnMainThread(next);
            }

            @Override
            public void onFailure(Throwable throwable) {
                logFailure(stage, throwable);
                runOnMainThread(next);
            }
        };
    }

    private void logFailure(String stage, Throwable throwable) {
        Logger.iLog(TAG, "Startup stage " + stage + " failed: " + (throwable != null ? throwable.getMessage() : null), context);
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * The app key and open secret of the keystore provision the alerts server's access keys; the
     * keystore key with the private access key signs the weather data requests.
     */
    private void configureKeys() {
        String keystoreKey = readString("baronKeystoreKey");
        String privateAccessKey = readString("privateAccessKey");
        BaronForecast.getInstance().setAppKey(keystoreKey);
        BaronForecast.getInstance().setAlertSharedSecret(readString("baronKeystoreOpenSecret"));
        if (keystoreKey != null && privateAccessKey != null) {
            BaronForecast.getInstance().setForecastKeys(keystoreKey, privateAccessKey);
        }
    }

    /**
     * Reads one of the app's string resources by name; null when the app has none of that name.
     */
    private String readString(String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            return null;
        }
        return context.getString(id);
    }

    /**
     * The resource may hold a bare host name or a URL.
     */
    private static String hostOf(String hostName) {
        if (hostName == null || hostName.isEmpty()) {
            return null;
        }
        String host = Uri.parse(hostName).getHost();
        return host != null ? host : hostName;
    }

    /**
     * Reachable when the device has an active network and, if a keystore host is known, its name
     * resolves.
     */
    private boolean isReachable(String host) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetwork() == null) {
            return false;
        }
        if (host == null) {
            return true;
        }
        try {
            InetAddress.getByName(host);
            return true;
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
