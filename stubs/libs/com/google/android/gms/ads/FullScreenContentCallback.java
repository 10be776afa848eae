/*
 * Stand-in for Google Mobile Ads (play-services-ads, whose dependencies the registry doesn't serve; no ad service
 * is reachable here): what happens to a full-screen ad.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
