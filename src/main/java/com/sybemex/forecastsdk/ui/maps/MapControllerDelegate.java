/*
 * Callbacks a map host implements for MapController. MapController calls them for map loading and
 * updates, product indicator refresh, centering on the current location, and animation bar state
 * and progress.
 */
package com.sybemex.forecastsdk.ui.maps;

import com.bradanor.velocityweather.UI.Animation.AnimationBar;

import java.time.ZonedDateTime;

public interface MapControllerDelegate {
    void updateProductIndicators();

    void mapLoaded();

    void mapUpdated();

    void legendLoaded();

    void centerMapOnCurrentLocation();

    void setAnimationBarStartEndNowDate(ZonedDateTime startDate, ZonedDateTime endDate, ZonedDateTime nowDate);

    void setAnimationBarState(AnimationBar.AnimationBarState animationBarState);

    void setAnimationBarProgress(ZonedDateTime date, int progress);
}
