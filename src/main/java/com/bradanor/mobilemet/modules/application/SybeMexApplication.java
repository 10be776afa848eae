/*
 * The application object: holds the app-wide state the screens share (the UI configuration, the tab controller,
 * the preferences database, the progress-bar manager, the video player, the web-API connector) and the flags of how
 * the app was started. The status-bar temperature mode, the video autoplay setting and the first-boot flag live in
 * the "settings" preferences. It starts watching the network, which the screens observe.
 */
package com.bradanor.mobilemet.modules.application;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.player.PlayerHelper;
import com.bradanor.mobilemet.utils.config.SybeMexConfig;
import com.bradanor.mobilemet.utils.NetworkMonitoringUtil;
import com.bradanor.mobilemet.utils.database.MyPrefsDatabase;
import com.bradanor.webapi.BaronWebConnector;
import com.braze.Braze;
import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.configuration.BrazeConfig;
import com.dorrotro.mobile_sdk.data.remote.service.ServiceGenerator;
import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.controllers.BSAlertStorageManager;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.utils.Logger;

import app.logging.WebApiLogger;

public class SybeMexApplication extends Application {
    /** The status-bar temperature mode that turns the temperature notification off. */
    public static final int NOTE_BAR_DISABLED = 0;

    public static boolean isFirstBoot;
    public static boolean isWidgetConfig;
    private static SybeMexApplication instance;

    public SybeMexConfig config;
    public TabController tabController;
    public boolean isLandingPageLaunched;
    public boolean startingFromPush;
    public boolean startingFromWidget;
    private final Util.ProgressBarManager progressBarManager = new Util.ProgressBarManager();
    private MyPrefsDatabase prefsDatabase;
    private boolean checkForUpdates = true;
    private boolean deviceInfoSent;
    /** The video player the screens share; made on first use. */
    private PlayerHelper playerHelper;
    private BaronWebConnector webConnector;

    public static SybeMexApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApplicationContextManager.getInstance().setContext(this);
        isFirstBoot = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("isFirstBoot", true);
        config = new SybeMexConfig();
        tabController = new TabController();
        new NetworkMonitoringUtil(this);
        Braze.configure(this, new BrazeConfig.Builder().setApiKey(getString(R.string.com_braze_api_key))
                .setCustomEndpoint(getString(R.string.com_braze_custom_endpoint)).build());
        registerActivityLifecycleCallbacks(new BrazeActivityLifecycleCallbackListener());
        ServiceGenerator.setBaseUrl(getString(R.string.dorrotroBaseUrl));
    }

    public boolean getAutoPlay() {
        return getSharedPreferences("settings", MODE_PRIVATE).getBoolean("autoPlay", true);
    }

    public void setAutoPlay(boolean autoPlay) {
        getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean("autoPlay", autoPlay).apply();
    }

    /** A push alert arrived: the stored alerts are fetched again so the inbox shows it. */
    public void notifyPushNotificationHandler() {
        BSAlertStorageManager.getInstance().retrieveAlerts(new CompletionHandler() {
            @Override
            public void onSuccess() {
                Logger.iLog("BaronWx", "Alerts refreshed after a push", SybeMexApplication.this);
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.eLog("BaronWx", "Alerts refresh after a push failed: " + error, SybeMexApplication.this);
            }
        });
    }

    /**
     * The connector to the web API and the photo-upload host, with the access key the preferences database holds
     * for the API host (made from the station's keystore key when there is none yet).
     */
    public synchronized BaronWebConnector getBaronWebConnector() {
        if (webConnector == null) {
            Pair<String, String> auth = getPrefsDatabase().getAuth(getString(R.string.hostName), getString(R.string.baronKeystoreKey));
            webConnector = new BaronWebConnector(auth == null ? null : auth.first, auth == null ? null : auth.second);
            webConnector.setHost(BaronWebConnector.TargetServer.API, getString(R.string.hostName));
            webConnector.setHost(BaronWebConnector.TargetServer.UGC, getString(R.string.ugcHostName));
            webConnector.setDataLogger(new WebApiLogger());
        }
        return webConnector;
    }

    /** Replaces the web API's access key when the server rejected this one. */
    public synchronized void resetAccessKey(String rejectedKey) {
        if (webConnector != null && rejectedKey != null && rejectedKey.equals(webConnector.accessKey)) {
            resetAccessKey();
        }
    }

    /** Asks for a new access key for the web API and gives it to the connector. */
    public synchronized void resetAccessKey() {
        String host = getString(R.string.hostName);
        String parentKey = getString(R.string.baronKeystoreKey);
        getPrefsDatabase().generateNewAuthKeys(parentKey, host);
        Pair<String, String> auth = getPrefsDatabase().getAuth(host, parentKey);
        if (webConnector != null && auth != null) {
            webConnector.setAccessKey(auth.first, auth.second);
        }
    }

    public static boolean isTemperatureNotificationEnabled(Context context) {
        return context.getSharedPreferences("settings", MODE_PRIVATE).getInt("noteBarTempMode", NOTE_BAR_DISABLED) != NOTE_BAR_DISABLED;
    }

    public boolean isTemperatureNotificationEnabled() {
        return isTemperatureNotificationEnabled(this);
    }

    public int getNoteBarTempMode() {
        return getSharedPreferences("settings", MODE_PRIVATE).getInt("noteBarTempMode", NOTE_BAR_DISABLED);
    }

    public void setNoteBarTempMode(int mode) {
        getSharedPreferences("settings", MODE_PRIVATE).edit().putInt("noteBarTempMode", mode).apply();
    }

    public PlayerHelper getPlayerHelper() {
        if (playerHelper == null) {
            playerHelper = new PlayerHelper(this);
        }
        return playerHelper;
    }

    public Util.ProgressBarManager getProgressBarManager() {
        return progressBarManager;
    }

    public MyPrefsDatabase getPrefsDatabase() {
        if (prefsDatabase == null) {
            prefsDatabase = new MyPrefsDatabase(this);
        }
        return prefsDatabase;
    }

    public boolean getCheckForUpdates() {
        return checkForUpdates;
    }

    public void setCheckForUpdates(boolean check) {
        checkForUpdates = check;
    }

    public boolean isDeviceInfoSent() {
        return deviceInfoSent;
    }

    public void deviceInfoSent() {
        deviceInfoSent = true;
    }
}
