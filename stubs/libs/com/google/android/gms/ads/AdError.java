/*
 * Stand-in for Google Mobile Ads (play-services-ads, whose dependencies the registry doesn't serve; no ad service
 * is reachable here): why an ad could not be had or shown.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
