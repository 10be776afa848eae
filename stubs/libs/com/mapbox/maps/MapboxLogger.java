/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): its logger, writing to the Android log.
 */
package com.mapbox.maps;

import android.util.Log;

public final class MapboxLogger {
    private MapboxLogger() {
    }

    public static void logW(String tag, String message) {
        Log.w(tag, message);
    }
}
