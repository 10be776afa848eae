/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): settings for a new annotation manager. The code
 * passes none, so the stand-in's managers use their own ids.
 */
package com.mapbox.maps.plugin.annotation;

public final class AnnotationConfig {
}
