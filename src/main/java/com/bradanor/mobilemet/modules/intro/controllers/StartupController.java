/*
 * Configures the BaronForecast SDK from the app's string and boolean resources and then hands
 * control to StartupManager. A StartupLogDelegate that wraps this controller serves as the
 * manager's delegate. startupDone only becomes true through cancelStartup, and isStartupComplete
 * reports it; a start-up that takes longer than 30 s is ended by the timeout task.
 */
package com.bradanor.mobilemet.modules.intro.controllers;

import android.content.Context;
import android.os.Handler;

import androidx.appcompat.app.r_2;

import com.bradanor.mobilemet.Controllers.ActivityController;
import com.bradanor.mobilemet.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.controllers.StartupManager;
import com.sybemex.forecastsdk.models.DefaultSecondaryOverlay;
import com.sybemex.forecastsdk.utils.Logger;

import app.splash.StartupLogDelegate;

import java.util.ArrayList;
import java.util.List;

public class StartupController implements ActivityController
{

  public final Context context;
  public StartupControllerListener delegate;
  public boolean startupDone = false;
  /** Set once the remote config values have been fetched at the end of the SDK's start-up. */
  public boolean cloudValuesLoaded = false;
  public final Handler handler = new Handler();
  public final r_2 startupTimeoutRunnable =
    new r_2(this, 24);

  public StartupController(Context lpContext)
  {
    context = lpContext;
  }

  /** stop waiting for startup and mark it as complete */
  public void cancelStartup()
  {
    // The timeout post is removed before startupDone is set, so it cannot run after this point.
    handler.removeCallbacks(startupTimeoutRunnable);
    startupDone = true;
  }

  /** return whether or not startup is complete */
  public boolean isStartupComplete() { return startupDone; }

  /** configure BaronForecast and start the startup process */
  public void beginStartup()
  {
    Logger.iLog("LandingPage", "------ starting startupManager ------", context);
    // The SDK is initialized with the application context, whichever context this controller was
    // built with.
    BaronForecast.getInstance().initialize(context.getApplicationContext());
    BaronForecast.getInstance().setColorScheme(context.getString(R.string.ForecastSDKColorScheme));
    BaronForecast.getInstance().setBucketID(context.getString(R.string.ForecastSDKBackgroundBucketID));
    BaronForecast.getInstance().setVelocitySDKUrls();
    BaronForecast.getInstance().setDefaultMapType(context.getString(R.string.defaultMapType));
    BaronForecast.getInstance().setDefaultForecastRadarProductCode(context.getString(R.string.defaultForecastRadarProductCode));
    BaronForecast.getInstance().setGooglePlacesAPIKey(context.getString(R.string.googlePlacesAPIKey));
    BaronForecast.getInstance().setUseAdaptiveAds(context.getResources().getBoolean(R.bool.useAdaptiveBannerAds));
    BaronForecast.getInstance().setDefaultMapStyle(context.getString(R.string.defaultMapStyle));
    // the map's secondary products shown until the user picks others
    List<DefaultSecondaryOverlay> overlays = new ArrayList<>();
    for (String code : context.getResources().getStringArray(R.array.defaultSecondaryOverlays))
      overlays.add(new DefaultSecondaryOverlay(code, true));
    BaronForecast.getInstance().setDefaultSecondaryOverlays(overlays);
    // set the default location
    BaronForecast.getInstance().setDefaultLocation(context.getString(R.string.defaultLocLat),
        context.getString(R.string.defaultLocLon),
        context.getString(R.string.defaultLocActualName),
        context.getString(R.string.defaultLocNickname));

    // The delegate is assigned before beginStartup is called, so it is in place from the start of
    // the run.
    StartupManager.getInstance().delegate = new StartupLogDelegate(this);
    // If the start-up has not completed within 30 s, the timeout ends the wait as if it had.
    handler.postDelayed(startupTimeoutRunnable, 30000);
    StartupManager.getInstance().beginStartup(context, false, false);
  }

  // ActivityController methods

  @Override
  public void onResume()
  {

  }

  @Override
  public void onPause()
  {

  }

  @Override
  public void onStop()
  {
    // Leaving the screen withdraws any pending timeout post; startupDone stays as it was.
    handler.removeCallbacks(startupTimeoutRunnable);
  }
}
