/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): thrown when a style operation fails.
 */
package com.mapbox.maps;

public class MapboxStyleException extends RuntimeException {
    public MapboxStyleException(String message) {
        super(message);
    }
}
