/*
 * Stand-in for Google Mobile Ads (play-services-ads, whose dependencies the registry doesn't serve; no ad service
 * is reachable here): told when the ads SDK has started.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
