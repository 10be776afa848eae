/*
 * Holds one shared instance that wraps Firebase Remote Config and drives interstitial ad loading
 * and showing. The constructor sets a one-hour minimum fetch interval and XML defaults, and
 * fetchCloudValues hands the fetch result to a FetchCompleteListener along with this instance.
 * loadInterAdIfNotLoad picks up the interstitial config and posts a load task. showInterAd decides
 * from elapsed time or view counts whether to show, and otherwise runs the pending callback at
 * once. All timer tasks run on one main-looper Handler and are stored in fields so they can later
 * be removed.
 */
package com.bradanor.mobilemet.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.video.InterstitialShowTimer;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.config.models.InterstitialConfigModel;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import ads.MultiTaskRunnable;

import app.widget.prefs.AdDismissCallback;

import tasks.FetchCompleteListener;

public class RCValues {
    public interface RCLoadingCompletionHandler {
        void onComplete();
    }

    //VALUES
    public static final RCValues instance = new RCValues();

    private static final String LATEST_VERSION_NUMBER = "latestVersionNumberAndroid";

    // globals
    public String appPrimaryColor = "#FBB03B";
    public String interstitialVolume = "1.0";
    public String latestVersionNumber = LATEST_VERSION_NUMBER;
    /**
     * Starts true so the first showInterAd ignores the frequency rule; showLoadedAd clears it.
     */
    public Boolean ignoreFrequency = true;

    /**
     * Starts at construction time, so time-based frequency counts from when this instance was
     * built.
     */
    public long lastInterstitialAdView = System.currentTimeMillis();
    public int interstitialViewAttemptCount = 0;
    public InterstitialAd interstitialAd = null;
    public boolean interstitialShowing = false;
    public boolean interstitialLoading = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public InterstitialConfigModel interstitialConfig = null;
    public Runnable pendingCallback = null;
    /**
     * Placeholder tasks that do nothing; startLoadTimer and showInterAd replace them with real
     * tasks, and removeCallbacks needs the stored instance to cancel one.
     */
    public Runnable loadTimerTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    public Runnable showTimerTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    //APP
    public final FirebaseRemoteConfig remoteConfig;

    public static RCValues getInstance() {
        return instance;
    }

    public RCValues() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    public void fetchCloudValues(RCLoadingCompletionHandler completionHandler) {
        remoteConfig.fetch(3600).addOnCompleteListener(new FetchCompleteListener(this, completionHandler, 11));
    }

    public String getAppPrimaryColor() {
        return appPrimaryColor;
    }


    /**
     * An empty string gives 1.0; any other value goes through Float.parseFloat, e.g. "0.5" gives
     * 0.5.
     */
    public float getInterstitialAdVolume() {
        if (!interstitialVolume.isEmpty()) {
            return Float.parseFloat(interstitialVolume);
        } else {
            return 1.0f;
        }
    }

    public String getLatestVersionNumber() {
        return latestVersionNumber;
    }

    public void loadDefaults() {
        appPrimaryColor = "#FBB03B";
        interstitialVolume = "1";
        latestVersionNumber = "";
    }

    public final void startLoadTimer(AppCompatActivity activity) {
        if(interstitialConfig!=null) {
            handler.removeCallbacks(loadTimerTask);
            // Removes any earlier load task, then posts a new one 5 ms later and stores it, so a
            // second call replaces the task rather than duplicating it; does nothing until
            // interstitialConfig is set.
            handler.postDelayed(loadTimerTask = new MultiTaskRunnable(this, activity, 5), 5L);
        }
    }

    public final void runPendingCallback()
    {
        // Cleared after running so the same callback cannot run twice.
        if(pendingCallback!=null) {
            pendingCallback.run();
            pendingCallback = null;
        }
    }

    public void loadInterAdIfNotLoad(AppCompatActivity activity) {
        // interstitialLoading is set here before the timer starts, which keeps a second call from
        // starting another load.
        if(interstitialAd==null && !interstitialLoading) {
            Context ctx = activity.getApplicationContext();
            // Takes the first interstitial config from the application config; without one nothing
            // loads, and showInterAd later runs callbacks at once.
            interstitialConfig = SybeMexApplication.getInstance().config.getFirstInterstitialConfigModel();
            if(interstitialConfig!=null)
            {
                float volume = getInterstitialAdVolume();
                MobileAds.initialize(ctx);
                try {
                    // Volume errors are only logged, so loading still starts.
                    MobileAds.setAppVolume(volume);
                } catch (Exception e) {
                    Logger.eLog("RCValues:InterAd", "Exception setting volume" + e, ctx);
                }

                Logger.eLog("RCValues:InterAd", "START runInterAdLoadTimer", activity);
                interstitialLoading = true;
                startLoadTimer(activity);
            }
            else
            {
                Logger.eLog("RCValues:InterAd", "interstitialConfigModel=null", activity);
            }
        }
        else
        {
            Logger.eLog("RCValues:InterAd", "NOT_NEED loadInterAdIfNotLoad ", activity);
        }
    }

    public final void showLoadedAd(AppCompatActivity activity, InterstitialAd interstitial) {
        // Cancels any waiting show task first.
        handler.removeCallbacks(showTimerTask);
        if(!interstitialShowing) {
            ignoreFrequency = false;
            interstitial.setFullScreenContentCallback(new AdDismissCallback(this, activity));
            interstitialShowing = true;
            interstitialAd.show(activity);
        }
    }

    public void showInterAd(AppCompatActivity activity, long showLoadingDelay, Runnable callback) {
        handler.removeCallbacks(showTimerTask);
        // The callback is stored before any check, so every path below either runs it now through
        // runPendingCallback or leaves it for the ad flow.
        pendingCallback = callback;
        if (interstitialConfig!=null)
        {
            boolean needShow = false;
            if(interstitialConfig.isTimeBased()) {
                long currentTime = System.currentTimeMillis();
                // Time-based example: with frequencyValue 60 and the last view 90 s ago, 90 >= 60,
                // so the ad shows and the timestamp resets; at 30 s it does not show and the
                // timestamp stays.
                long deltaSeconds = (currentTime - lastInterstitialAdView) / 1000;
                needShow = (deltaSeconds >= interstitialConfig.frequencyValue) || ignoreFrequency;
                if(needShow)
                    lastInterstitialAdView = currentTime;
            }
            else if(interstitialConfig.isViewsBased()) {
                // View-based example: with frequencyValue 3, the counter goes 1, then 2, and at 3
                // the ad shows and the counter resets to 1, so every third attempt shows.
                needShow = (interstitialViewAttemptCount >= interstitialConfig.frequencyValue) || ignoreFrequency;
                if(needShow)
                    interstitialViewAttemptCount = 1;
                else
                    ++interstitialViewAttemptCount;
            }
            if(needShow) {
                if(!interstitialShowing) {
                    // With no ad loaded yet, a show task is posted after showLoadingDelay ms and
                    // stored so a later call can cancel it.
                    if (interstitialAd == null) {
                        handler.postDelayed(showTimerTask = new InterstitialShowTimer(3, showLoadingDelay, this, activity), showLoadingDelay);
                    } else {
                        showLoadedAd(activity, interstitialAd);
                    }
                }
                else
                {
                    //we can't show, so run callback immediately
                    runPendingCallback();
                }
            }
            else
            {
                //we can't show, so run callback immediately
                runPendingCallback();
            }
        }
        else
        {
            //we can't show, so run callback immediately
            runPendingCallback();
        }
    }

    public void stopInterAdLoading() {
        handler.removeCallbacks(showTimerTask);
        handler.removeCallbacks(loadTimerTask);
        // Drops the loaded ad, and drops the callback without running it.
        interstitialAd = null;
        pendingCallback = null;
    }
}
