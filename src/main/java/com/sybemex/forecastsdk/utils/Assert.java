package com.sybemex.forecastsdk.utils;

import com.google.gson.internal.c_2;

public class Assert {

  /**
   * Failures only go to c_2.e with the message; execution continues after it returns.
   */
  public static void assertTrue(String log, boolean exp) {
    if (!exp) {
      c_2.e(log);
    }
  }

  public static void assertNotNull(String log, Object object) {
    if (object == null) {
      c_2.e(log);
    }
  }
}
