/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): what one loaded style holds: its layers from
 * bottom to top, its sources and its images.
 */
package com.mapbox.maps;

import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.sources.Source;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StyleContents {
    final List<Layer> layers = new ArrayList<>();
    final Map<String, Source> sources = new LinkedHashMap<>();
    final Map<String, Image> images = new LinkedHashMap<>();

    int indexOfLayer(String layerId) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getLayerId().equals(layerId)) {
                return i;
            }
        }
        return -1;
    }
}
