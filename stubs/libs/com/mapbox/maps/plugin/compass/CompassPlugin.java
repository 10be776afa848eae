/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the compass of a map. The stand-in's MapView draws
 * no compass, so it hands out no compass plug-in.
 */
package com.mapbox.maps.plugin.compass;

public interface CompassPlugin {
    void setVisibility(boolean visibility);
}
