/*
 * A shear marker: a position with the radar tilt it was detected on, its BTI value, source, and
 * optional shear and width readings. Built through ShearMarker.builder; readings never set stay
 * null (bti stays NaN).
 */
package com.bradanor.velocityweather.Core.Models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

/**
 * Holds one shear marker in final fields that the constructor copies from a Builder. Callers start
 * with builder(coordinate), chain the setters, each of which stores its argument and returns the
 * same builder, and finish with build. Because each field is read once at construction, later
 * changes to the builder leave a marker that was already built unchanged.
 */
public final class ShearMarker extends APIModel {
    @NonNull public final LatLng coordinate;
    public final int tilt;
    public final double bti;
    @Nullable public final String source;
    @Nullable public final DataValue shear;
    @Nullable public final DataValue width;

    public ShearMarker(@NonNull Builder builder) {
        this.coordinate = builder.coordinate;
        this.tilt = builder.tilt;
        this.bti = builder.bti;
        this.source = builder.source;
        this.shear = builder.shear;
        this.width = builder.width;
    }

    @NonNull
    public static Builder builder(@NonNull LatLng coordinate) {
        return new Builder(coordinate);
    }

    public static final class Builder {
        @NonNull public final LatLng coordinate;
        /**
         * Defaults to 0 when never set, so a marker without a reported tilt has the same tilt as
         * one reported at 0.
         */
        public int tilt;
        /**
         * NaN marks an unset bti, since a double cannot be null; check it with Double.isNaN,
         * because NaN == NaN is false.
         */
        public double bti = Double.NaN;
        public String source;
        public DataValue shear;
        public DataValue width;

        public Builder(LatLng coordinate) {
            // coordinate is final and set only here, so every builder, and every marker built from
            // it, keeps the position it started with.
            this.coordinate = Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        }

        /**
         * Each call makes a new ShearMarker from the builder's current values, so one builder can
         * produce several markers.
         */
        public ShearMarker build() {
            return new ShearMarker(this);
        }

        public Builder tilt(int tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder bti(double bti) {
            this.bti = bti;
            return this;
        }

        /**
         * Stores null as given, so passing null clears a source set earlier; shear and width
         * behave the same way.
         */
        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder shear(DataValue shear) {
            this.shear = shear;
            return this;
        }

        public Builder width(DataValue width) {
            this.width = width;
            return this;
        }
    }
}
