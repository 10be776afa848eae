/*
 * The station an observation comes from: position, with optional name, identifier, display
 * priority and elevation. Built through Station.builder; equals and hashCode compare every field,
 * so two conditions from the same station compare equal.
 */
package com.bradanor.velocityweather.Core.Models.Miscellaneous;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

/**
 * Unlike the other builder-made models, a coordinate is needed up front. It is given to
 * builder(coordinate), and the Builder constructor passes it through Preconditions.checkNotNull.
 * The other fields are optional.
 */
public final class Station extends APIModel {
    @NonNull public final LatLng coordinate;
    @Nullable public final String name;
    @Nullable public final String stationId;
    /**
     * Stays 0 when the builder's priority setter is never called, since a Java int field starts at
     * zero.
     */
    public final int priority;
    @Nullable public final DataValue elevation;

    public Station(@NonNull Builder builder) {
        this.coordinate = builder.coordinate;
        this.name = builder.name;
        this.stationId = builder.stationId;
        this.priority = builder.priority;
        this.elevation = builder.elevation;
    }

    @NonNull
    public static Builder builder(@NonNull LatLng coordinate) {
        return new Builder(coordinate);
    }

    /**
     * Returns true at once for the same instance and false for null or any other class. It then
     * compares priority with == and the four object fields with Objects.equals, which counts two
     * nulls as equal and otherwise uses the field's own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        else if (o == null || o.getClass() != Station.class) {
            return false;
        }

        Station station = (Station) o;
        return priority == station.priority &&
                Objects.equals(coordinate, station.coordinate) &&
                Objects.equals(name, station.name) &&
                Objects.equals(stationId, station.stationId) &&
                Objects.equals(elevation, station.elevation);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal stations hash alike. A field
        // added to or removed from one method must be changed in the other too.
        return Objects.hash(coordinate, name, stationId, priority, elevation);
    }

    public static final class Builder {
        @NonNull public final LatLng coordinate;
        public String name;
        public String stationId;
        public int priority;
        public DataValue elevation;

        /**
         * The coordinate is final and checked here before build() can ever run. Every Station made
         * through this builder therefore gets the coordinate given at this point.
         */
        public Builder(LatLng coordinate) {
            this.coordinate = Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        }

        public Station build() {
            return new Station(this);
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder stationId(String stationId) {
            this.stationId = stationId;
            return this;
        }

        /**
         * Accepts any int, including zero and negatives. No range is enforced here.
         */
        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder elevation(DataValue elevation) {
            this.elevation = elevation;
            return this;
        }
    }
}
