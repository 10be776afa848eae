/*
 * The SDK's logger: writes to logcat under the "Dorrotro" tag. Debug and verbose lines are written
 * only while debug logging is switched on (Builder.setDebugMode, ConsentManager.setDebugLoggingEnabled);
 * info, warning and error lines are always written.
 */
package com.dorrotro.mobile_sdk.util

import android.util.Log

object DorrotroLogger {
    private const val TAG = "Dorrotro"

    // Global switch shared by every ConsentManager instance
    @Volatile
    private var debugLoggingEnabled = false

    fun isDebugLoggingEnabled(): Boolean = debugLoggingEnabled

    fun setDebugLoggingEnabled(enabled: Boolean) {
        debugLoggingEnabled = enabled
    }

    fun v(message: String) {
        if (debugLoggingEnabled) Log.v(TAG, message)
    }

    fun d(message: String) {
        if (debugLoggingEnabled) Log.d(TAG, message)
    }

    fun debug(message: String) = d(message)

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun info(message: String) = i(message)

    fun w(message: String) {
        Log.w(TAG, message)
    }

    fun e(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }

    fun error(message: String, throwable: Throwable? = null) = e(message, throwable)
}
