/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the event sent to StyleLoadedCallback subscribers
 * each time a style has finished loading. The code reads nothing from it.
 */
package com.mapbox.maps;

public final class StyleLoaded {
    StyleLoaded() {
    }
}
