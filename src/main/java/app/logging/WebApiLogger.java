/*
 * Routes log lines from the web API connector into Android logcat under a fixed tag, turning the
 * connector's numeric level into a logcat priority.
 */
package app.logging;

import android.util.Log;

import com.bradanor.webapi.BaronWebConnector;

public final class WebApiLogger implements BaronWebConnector.DataLogger {

    private static final String TAG = "BaronWx:API";

    @Override
    public void log(int logLevel, String message) {
        int priority;
        // Level 1 and every level not listed map to INFO, the same as unknown values.
        switch (logLevel) {
            case 0:
                priority = Log.DEBUG;
                break;
            case 2:
                priority = Log.ERROR;
                break;
            default:
                priority = Log.INFO;
                break;
        }

        Log.println(priority, TAG, message);
    }
}
