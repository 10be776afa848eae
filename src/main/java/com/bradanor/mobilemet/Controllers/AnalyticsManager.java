/*
 * Records analytics events and page views. No analytics service is connected, so each record is
 * written to the Android log under the tag "BaronWx:Analytics". The user's opt-out is kept in the
 * "settings" preferences as SybeMexOptOutOfAnalytics, which the About dialog's switch shows; while
 * it is set nothing is recorded.
 */
package com.bradanor.mobilemet.Controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.bradanor.mobilemet.modules.application.SybeMexApplication;

public class AnalyticsManager
{
  public static final String TAG = "BaronWx:Analytics";
  public static final String OPT_OUT_KEY = "SybeMexOptOutOfAnalytics";

  private static AnalyticsManager instance;

  public static synchronized AnalyticsManager getInstance()
  {
    if (instance == null)
      { instance = new AnalyticsManager(); }
    return instance;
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
