/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a manager of annotations of one kind.
 */
package com.mapbox.maps.plugin.annotation;

public interface AnnotationManager {
}
