/*
 * Stand-in for Google Mobile Ads (play-services-ads, whose dependencies the registry doesn't serve; no ad service
 * is reachable here): the state of the ads SDK's adapters once it started.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
