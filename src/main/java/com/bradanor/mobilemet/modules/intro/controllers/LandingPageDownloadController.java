/*
 * Runs the landing page's startup downloads as a chain of callbacks on the application's shared
 * config. Each startDownloads pass checks three completion flags, registers this object as a
 * listener and starts whatever is still missing. Each listener callback sets its flag and
 * re-enters startDownloads, so the UI and then the products are fetched in order while the
 * secondary splash runs alongside. The delegate is told once UI and products are both done.
 */
package com.bradanor.mobilemet.modules.intro.controllers;

import android.os.Handler;

import androidx.appcompat.app.r_2;

import com.bradanor.mobilemet.Controllers.ActivityController;
import com.bradanor.mobilemet.listeners.ProductDownloadListener;
import com.bradanor.mobilemet.listeners.SecondarySplashDownloadListener;
import com.bradanor.mobilemet.listeners.UIDownloadListener;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.sybemex.forecastsdk.utils.Logger;

public class LandingPageDownloadController implements ActivityController, UIDownloadListener, SecondarySplashDownloadListener, ProductDownloadListener
{

  public LandingDownloadControllerListener delegate;
  public boolean uiDownloadComplete = false;
  public boolean secondarySplashDownloadComplete = false;
  public boolean productsDownloadComplete = false;
  public boolean cancelled = false;
  public final r_2 downloadRunnable = new r_2(this, 23);
  /**
   * Created without a Looper argument, so it posts to the thread that builds this controller;
   * downloadRunnable is posted here by onResume after 1400 ms.
   */
  public final Handler handler = new Handler();

  public final void startDownloads()
  {
    SybeMexApplication app = SybeMexApplication.getInstance();
    // The secondary splash never gates the other downloads: it is requested again on each pass
    // until its flag is set, and its listener is dropped on the first pass after that.
    if (secondarySplashDownloadComplete == false)
    {
      Logger.iLog("Startup:Download", "------ Downloading SecondarySplash ------", app.getApplicationContext());
      app.config.addSecondarySplashDownloadListener(this);
      app.config.refreshSecondarySplashImages(app.getApplicationContext());
      app.config.initializeSecondarySplashZipFile(app.getApplicationContext());
    }
    else
    {
      app.config.removeSecondarySplashDownloadListener(this);
    }

    // UI must finish before products are requested, so while uiDownloadComplete is false the
    // products branch is skipped even if products are still outstanding.
    if (uiDownloadComplete == false)
    {
      Logger.iLog("Startup:Download", "------ Downloading UI ------", app.getApplicationContext());
      app.config.addUIDownloadListener(this);
      app.config.init(app.getApplicationContext());
      app.config.refreshDynamicUI(app.getApplicationContext());
    }
    else if (productsDownloadComplete == false)
    {
      Logger.iLog("Startup:Download", "------ Downloading Products ------", app.getApplicationContext());
      app.config.addProductDownloadListener(this);
      app.config.refreshProductConfig(app.getApplicationContext());
    }
    else
    {
      // Reached when UI and products are both done, whatever the secondary splash state; because
      // every completion callback re-enters startDownloads, a splash completion arriving later
      // also passes through here.
      app.config.removeUIDownloadListener(this);
      app.config.removeProductDownloadListener(this);
      if (delegate != null)
        { delegate.downloadsComplete(); }
    }
  }

  /**
   * Only withdraws the pending delayed post; downloads already requested keep their listeners, and
   * their callbacks still advance the chain.
   */
  public void cancelDownloads()
  {
    handler.removeCallbacks(downloadRunnable);
    cancelled = true;
  }

  /** return whether or not the secondary splash has been downloaded */
  public boolean isSecondarySplashDownloaded() { return secondarySplashDownloadComplete; }

  /** return whether or not all downloads have been completed */
  public boolean isDownloadsComplete() { return (uiDownloadComplete && productsDownloadComplete) || cancelled; }

  // ActivityController methods

  @Override
  public void onResume()
  {
    // start the download
    if ((uiDownloadComplete==false || productsDownloadComplete==false) && !cancelled)
      { handler.postDelayed(downloadRunnable, 1400); }
  }

  @Override
  public void onPause()
  {
    // Leaving before the 1400 ms delay ends means nothing is posted again until the next onResume.
    handler.removeCallbacks(downloadRunnable);
  }

  @Override
  public void onStop()
  {
    handler.removeCallbacks(downloadRunnable);
  }

  // download listener methods

  @Override
  public void uiDownloaded()
  {
    // The flag is set before re-entering startDownloads so that the next pass takes the following
    // branch; for example, after uiDownloaded with products pending, the products download is
    // requested.
    uiDownloadComplete = true;
    startDownloads();
  }

  @Override
  public void productsDownloaded()
  {
    productsDownloadComplete = true;
    startDownloads();
  }

  @Override
  public void secondarySplashDownloaded()
  {
    secondarySplashDownloadComplete = true;
    startDownloads();
  }


}
