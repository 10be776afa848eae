/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a subscriber to style loads.
 */
package com.mapbox.maps;

public interface StyleLoadedCallback {
    void run(StyleLoaded styleLoaded);
}
