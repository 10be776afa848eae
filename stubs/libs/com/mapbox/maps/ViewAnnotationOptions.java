/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): how a view annotation is shown: whether it is
 * visible and what it is attached to. A value left unset keeps the annotation's current one.
 */
package com.mapbox.maps;

public final class ViewAnnotationOptions {
    private final Boolean visible;
    private final AnnotatedFeature annotatedFeature;

    private ViewAnnotationOptions(Builder builder) {
        this.visible = builder.visible;
        this.annotatedFeature = builder.annotatedFeature;
    }

    public Boolean getVisible() {
        return visible;
    }

    public AnnotatedFeature getAnnotatedFeature() {
        return annotatedFeature;
    }

    public static final class Builder {
        private Boolean visible;
        private AnnotatedFeature annotatedFeature;

        public Builder visible(Boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder annotatedFeature(AnnotatedFeature annotatedFeature) {
            this.annotatedFeature = annotatedFeature;
            return this;
        }

        public ViewAnnotationOptions build() {
            return new ViewAnnotationOptions(this);
        }
    }
}
