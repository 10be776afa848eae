/*
 * Swipe delegate of the current-location strip (SeparateCurrentLocationView): told which location
 * the user swiped to, by its position in the strip's location list.
 */
package com.sybemex.forecastsdk.ui.forecast;

public interface CurrentLocationAction {
    void currentLocationChanged(int position);
}
