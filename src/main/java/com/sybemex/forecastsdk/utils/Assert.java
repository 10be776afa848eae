package com.sybemex.forecastsdk.utils;

public class Assert {

  /**
   * Failures are only logged as errors with the message; execution continues after it returns.
   */
  public static void assertTrue(String log, boolean exp) {
    if (!exp) {
      Logger.eLog("Assert", log, null);
    }
  }

  public static void assertNotNull(String log, Object object) {
    if (object == null) {
      Logger.eLog("Assert", log, null);
    }
  }
}
