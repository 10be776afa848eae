/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the line layer properties a lineLayer { } block can
 * set.
 */
package com.mapbox.maps.extension.style.layers.generated;

public interface LineLayerDsl {
    LineLayer lineWidth(double lineWidth);
}
