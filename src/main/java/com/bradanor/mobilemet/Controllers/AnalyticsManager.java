/*
 * Records analytics events and page views with Firebase Analytics (a page view as its screen_view
 * event, screen_class naming the page) and writes each to the Android log under the tag
 * "BaronWx:Analytics". The user's opt-out is kept in the "settings" preferences as
 * SybeMexOptOutOfAnalytics, which the About dialog's switch shows; while it is set nothing is
 * recorded and Firebase Analytics' collection is off.
 */
package com.bradanor.mobilemet.Controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsManager
{
  public static final String TAG = "BaronWx:Analytics";
  public static final String OPT_OUT_KEY = "SybeMexOptOutOfAnalytics";

  private static AnalyticsManager instance;

  public static synchronized AnalyticsManager getInstance()
  {
    if (instance == null)
    {
      instance = new AnalyticsManager();
      instance.firebase().setAnalyticsCollectionEnabled(instance.isAnalyticAllowed());
    }
    return instance;
  }

  public final FirebaseAnalytics firebase()
  {
    return FirebaseAnalytics.getInstance(SybeMexApplication.getInstance());
  }

  public final SharedPreferences getSettings()
  {
    return SybeMexApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
  }

  public boolean isAnalyticAllowed()
  {
    return !getSettings().getBoolean(OPT_OUT_KEY, false);
  }

  /** allowed false opts the user out of analytics, true opts back in */
  public void toggleAnalyticAllowance(boolean allowed)
  {
    getSettings().edit().putBoolean(OPT_OUT_KEY, !allowed).apply();
    firebase().setAnalyticsCollectionEnabled(allowed);
    Log.i(TAG, allowed ? "analytics allowed" : "analytics disallowed");
  }

  public void logEvent(String name)
  {
    logEvent(name, null);
  }

  /** params may be null */
  public void logEvent(String name, Bundle params)
  {
    if (!isAnalyticAllowed())
      { return; }
    firebase().logEvent(name, params);
    Log.i(TAG, "event " + name + describe(params));
  }

  /** the page is named by its class */
  public void logPageView(Object page)
  {
    logPageView(page, (Bundle) null);
  }

  /** name, for example the URL a web page shows, is recorded after the page's class; it may be null */
  public void logPageView(Object page, String name)
  {
    Bundle params = null;
    if (name != null)
    {
      params = new Bundle();
      params.putString("name", name);
    }
    logPageView(page, params);
  }

  public void logPageView(Object page, Bundle params)
  {
    if (!isAnalyticAllowed())
      { return; }
    Bundle screen = params == null ? new Bundle() : new Bundle(params);
    screen.putString(FirebaseAnalytics.Param.SCREEN_CLASS, page.getClass().getSimpleName());
    firebase().logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, screen);
    Log.i(TAG, "page view " + page.getClass().getSimpleName() + describe(params));
  }

  /** formats the parameters as " {key=value, ...}", or "" when there are none */
  public static String describe(Bundle params)
  {
    if (params == null || params.isEmpty())
      { return ""; }
    StringBuilder builder = new StringBuilder(" {");
    boolean first = true;
    for (String key : params.keySet())
    {
      if (!first)
        { builder.append(", "); }
      first = false;
      builder.append(key).append('=').append(params.get(key));
    }
    return builder.append('}').toString();
  }
}
