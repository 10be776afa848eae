/*
 * Stand-in for Google Places (the served places 6.x lacks this API): the client's start-up. The real client checks
 * the key with Google's servers; here initialize only records that the app has set up Places, which
 * AutocompleteSupportFragment's search needs no key for (it goes through the platform geocoder).
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static boolean initialized = false;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
