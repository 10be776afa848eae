/*
 * Tracks whether the landing page's first and secondary splash screens have been shown, and keeps
 * that state across activity recreation. Building the controller restores both flags from a saved
 * Bundle. It also reads the secondary splash id, URL and image path, prepares the secondary splash
 * zip through the application config, and at once posts a SecondarySplashScreenTask on its Handler
 * 1400 ms later. saveInstance writes the same keys back.
 */
package com.bradanor.mobilemet.modules.intro.controllers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bradanor.mobilemet.Controllers.ActivityController;
import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.utils.config.SybeMexConfig;

import app.splash.SecondarySplashScreenTask;

public class SplashScreenController implements ActivityController
{

  public boolean splashShown;
  public boolean secondarySplashShown = false;
  public SplashScreenControllerListener delegate;
  public final String secondarySplashId;
  public final String secondarySplashImagePath;
  public final String secondarySplashUrl;
  public final ImageView splashImageView;
  public final Handler handler = new Handler();
  public final SecondarySplashScreenTask splashTimerRunnable;
  public final Activity activity;
  public boolean splashCancelled = false;

  public SplashScreenController(Bundle savedInstance, Activity act, ImageView splashImage)
  {
    activity = act;
    splashShown = false;
    splashTimerRunnable = new SecondarySplashScreenTask(this);
    if (savedInstance != null)
    {
      // The keys must match those in saveInstance; a null bundle or a missing key leaves both
      // flags false.
      splashShown = savedInstance.getBoolean("showedSplashScreen", false);
      secondarySplashShown = savedInstance.getBoolean("showedSecondarySplashScreen", false);
    }
    secondarySplashId = activity.getString(R.string.secondarysplashid);
    secondarySplashUrl = activity.getString(R.string.secondarySplashUrl);
    secondarySplashImagePath = SybeMexConfig.imagePathForSecondarySplashScreen(act);
    splashImageView = splashImage;
    SybeMexApplication.getInstance().config.initializeSecondarySplashZipFile(activity);
    // startTimer sets splashShown to true, so didShowSplashScreen is true from construction on,
    // whatever the bundle held.
    startTimer();
  }

  public void saveInstance(Bundle savedInstance)
  {
    savedInstance.putBoolean("showedSplashScreen", splashShown);
    savedInstance.putBoolean("showedSecondarySplashScreen", secondarySplashShown);
  }

  public boolean shouldShowSecondarySplashScreen()
  {
    // True when any one of the three sources is configured; TextUtils.isEmpty also treats a null
    // image path as empty.
    return (!secondarySplashId.isEmpty() || !secondarySplashUrl.isEmpty() || !TextUtils.isEmpty(secondarySplashImagePath));
  }
  /** cancel the display of the splash screen */
  public void cancelSplashDisplay()
  {
    handler.removeCallbacks(splashTimerRunnable);
    // With splashCancelled set, didShowSplashScreen reports true even though the timer never ran.
    splashCancelled = true;
  }

  /** return whether the splash screen was already shown */
  public boolean didShowSplashScreen() { return splashShown || splashCancelled; }

  public void startTimer()
  {
    // run the splash timer after 1400 ms
    handler.postDelayed(splashTimerRunnable, 1400);
    splashShown = true;
  }

  // valid context for Glide to display image.
  public static boolean isValidContextForGlide(final Context context) {
    // Glide refuses to load into a destroyed Activity, so a destroyed or finishing Activity is
    // rejected, while any non-Activity context, such as the application context, passes.
    if (context == null) {
      return false;
    }
    if (context instanceof Activity) {
      final Activity activity = (Activity) context;
      if (activity.isDestroyed() || activity.isFinishing()) {
        return false;
      }
    }
    return true;
  }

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
    // onResume does not post the task again, so if this instance is stopped before 1400 ms have
    // passed, it never runs the task.
    handler.removeCallbacks(splashTimerRunnable);
  }

}
