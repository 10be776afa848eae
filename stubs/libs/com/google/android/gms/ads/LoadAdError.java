/*
 * Stand-in for Google Mobile Ads (play-services-ads, whose dependencies the registry doesn't serve; no ad service
 * is reachable here): why an ad could not be loaded.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
