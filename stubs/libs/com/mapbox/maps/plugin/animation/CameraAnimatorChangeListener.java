/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): told about each new value of an animated camera
 * property (centre, zoom, padding ...).
 */
package com.mapbox.maps.plugin.animation;

public interface CameraAnimatorChangeListener<T> {
    void onChanged(T updatedValue);
}
