/*
 * The application object: holds the app-wide state the screens share (the UI configuration, the tab controller,
 * the preferences database, the progress-bar manager) and the flags of how the app was started. The
 * status-bar temperature mode and the first-boot flag live in the "settings" preferences.
 */
package com.bradanor.mobilemet.modules.application;

import android.app.Application;
import android.content.Context;

import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.utils.config.SybeMexConfig;
import com.bradanor.mobilemet.utils.database.MyPrefsDatabase;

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

    public static SybeMexApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isFirstBoot = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("isFirstBoot", true);
        config = new SybeMexConfig();
        tabController = new TabController();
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
