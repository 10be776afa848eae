/*
 * Represents one earthquake event with a required identifier, location, magnitude and issue time,
 * plus an optional depth. Earthquake.builder checks the four required values and writes them
 * straight into the Builder's public fields. Depth is the only value with a chained setter. build
 * copies everything into an Earthquake whose fields are final, and equals and hashCode compare all
 * five fields.
 */
package com.bradanor.velocityweather.Core.Models.Observation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.Objects;

public final class Earthquake extends APIModel {

    @NonNull public final String identifier;
    @NonNull public final LatLng coordinate;
    /**
     * Magnitude and depth are both DataValue objects. Magnitude is non-null on instances made
     * through builder, while depth may be null.
     */
    @NonNull public final DataValue magnitude;
    @NonNull public final Date issueTime;
    @Nullable public final DataValue depth;

    /**
     * Creates a new Builder instance.
     *
     * @param identifier The earthquake's identifier.
     * @param  coordinate The earthquake's location.
     * @param magnitude The earthquake's magnitude.
     * @param issueTime The earthquake's valid time.
     *
     * @return A new instance of Builder.
     */
     public static Builder builder(@NonNull String identifier, @NonNull LatLng coordinate, @NonNull DataValue magnitude, @NonNull Date issueTime) {
        // The required values are assigned to public fields rather than passed to a constructor,
        // so the checks happen here. Each checkNotNull returns its argument for the assignment.
        Builder builder = new Builder();
        builder.identifier = Preconditions.checkNotNull(identifier, "identifier cannot be null");
        builder.coordinate = Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        builder.magnitude = Preconditions.checkNotNull(magnitude, "magnitude cannot be null");
        builder.issueTime = Preconditions.checkNotNull(issueTime, "issueTime cannot be null");
        return builder;
    }

    /**
     * The five fields are copied by reference into final fields, so later changes to the Builder
     * do not reach an Earthquake that was already built.
     */
    public Earthquake(Builder builder) {
        this.depth = builder.depth;
        this.magnitude = builder.magnitude;
        this.identifier = builder.identifier;
        this.coordinate = builder.coordinate;
        this.issueTime = builder.issueTime;
    }

    /**
     * The earthquake's identifier; the map layer matches it against feature ids.
     */
    @NonNull
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Based on {@link #coordinate}, {@link #depth}, {@link #magnitude}, {@link #identifier},
     * {@link #issueTime}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        else if (o == null || o.getClass() != Earthquake.class) {
            return false;
        }

        Earthquake earthquake = (Earthquake) o;
        // Objects.equals lets two earthquakes without a depth compare equal to each other, but not
        // to one that has a depth.
        return Objects.equals(coordinate, earthquake.coordinate) &&
                Objects.equals(depth, earthquake.depth) &&
                Objects.equals(magnitude, earthquake.magnitude) &&
                Objects.equals(identifier, earthquake.identifier) &&
                Objects.equals(issueTime, earthquake.issueTime);
    }

    /**
     * Based on {@link #coordinate}, {@link #depth}, {@link #magnitude}, {@link #identifier},
     * {@link #issueTime}
     */
    @Override
    public int hashCode() {
        return Objects.hash(coordinate, depth, magnitude, identifier, issueTime);
    }

    /**
     * A builder for the {@link Earthquake} object.
     */
    public static final class Builder {
        /**
         * These fields are public and non-final so that builder() can fill them after
         * construction. A Builder made with new Builder() has them null until they are assigned.
         */
        @NonNull public String identifier;
        @NonNull public LatLng coordinate;
        @NonNull public DataValue magnitude;
        @NonNull public Date issueTime;
        @Nullable public DataValue depth;

        public Builder() {

        }

        /**
         * Creates a new {@link Earthquake} object.
         */
        public Earthquake build() {
            return new Earthquake(this);
        }

        public Builder depth(DataValue depth) {
            this.depth = depth;
            return this;
        }
    }
}
