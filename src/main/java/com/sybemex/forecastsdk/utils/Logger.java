/*
 * The SDK's and the app's log helper: writes info, debug, error and warning lines to the Android
 * log. The Context tells whether the app is a debuggable build; lines of a release build are left
 * out. The context may be null (early in start-up, from workers), and then the line is written.
 */
package com.sybemex.forecastsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class Logger {

  /**
   * Tag of the lines logged without one.
   */
  private static final String DEFAULT_TAG = "BaronForecast";

  /**
   * A message may be null (for example an exception without a message); it is logged as "null"
   * because the Android log refuses a null message.
   */
  public static void iLog(String message, Context context) {
    iLog(DEFAULT_TAG, message, context);
  }

  public static void iLog(String tag, String message, Context context) {
    if (shouldLog(context)) {
      Log.i(tag, String.valueOf(message));
    }
  }

  public static void dLog(String tag, String message, Context context) {
    if (shouldLog(context)) {
      Log.d(tag, String.valueOf(message));
    }
  }

  public static void eLog(String tag, String message, Context context) {
    if (shouldLog(context)) {
      Log.e(tag, String.valueOf(message));
    }
  }

  public static void eLog(String tag, String message, Throwable throwable, Context context) {
    if (shouldLog(context)) {
      Log.e(tag, String.valueOf(message), throwable);
    }
  }

  public static void wLog(String tag, String message, Context context) {
    if (shouldLog(context)) {
      Log.w(tag, String.valueOf(message));
    }
  }

  /**
   * Context-less callers and apps whose info cannot be read log every line.
   */
  private static boolean shouldLog(Context context) {
    if (context == null) {
      return true;
    }
    ApplicationInfo info = context.getApplicationInfo();
    return info == null || (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }
}
