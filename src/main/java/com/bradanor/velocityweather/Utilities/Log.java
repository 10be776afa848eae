/*
 * The SDK's logger: one-argument versions of the android.util.Log levels the SDK uses, all under
 * the tag "VelocityWeather". A null message is logged as "null".
 */
package com.bradanor.velocityweather.Utilities;

import androidx.annotation.Nullable;

public final class Log {
    private static final String TAG = "VelocityWeather";

    private Log() {
    }

    public static void v(@Nullable String message) {
        android.util.Log.v(TAG, String.valueOf(message));
    }

    public static void d(@Nullable String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }

    public static void e(@Nullable String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }
}
