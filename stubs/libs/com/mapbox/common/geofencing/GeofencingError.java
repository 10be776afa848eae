/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a geofencing failure and its kind.
 */
package com.mapbox.common.geofencing;

public final class GeofencingError {
    private final String type;

    public GeofencingError(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
