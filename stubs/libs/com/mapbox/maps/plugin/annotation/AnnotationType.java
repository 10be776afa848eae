/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the kinds of annotation managers.
 */
package com.mapbox.maps.plugin.annotation;

public enum AnnotationType {
    PointAnnotation
}
