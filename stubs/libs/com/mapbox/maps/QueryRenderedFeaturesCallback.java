/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): receives the features a rendered-feature query
 * found, topmost first, or an error.
 */
package com.mapbox.maps;

import com.mapbox.bindgen.Expected;

import java.util.List;

public interface QueryRenderedFeaturesCallback {
    void run(Expected<String, List<QueriedRenderedFeature>> features);
}
