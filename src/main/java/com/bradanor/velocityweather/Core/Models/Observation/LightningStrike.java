/*
 * Represents one lightning strike: a required coordinate plus an optional date and an int
 * intensity. LightningStrike.builder passes the coordinate to the Builder constructor, which
 * checks it. Chained setters add the date and intensity, and build copies the three values into a
 * strike with final fields, compared on all three.
 */
package com.bradanor.velocityweather.Core.Models.Observation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.Objects;

public final class LightningStrike extends APIModel {

    @NonNull public final LatLng coordinate;
    @Nullable public final Date date;
    /**
     * This is primitive, so an intensity that was never set reads as 0 and compares equal to an
     * explicit 0.
     */
    public final int intensity;

    /**
     * Creates a new Builder instance.
     *
     * @param coordinate The coordinate of the lightning strike.
     *
     * @return A new instance of Builder
     */
    public static Builder builder(@NonNull LatLng coordinate) {
        return new Builder(coordinate);
    }

    public LightningStrike(Builder builder) {
        this.coordinate = builder.coordinate;
        this.intensity = builder.intensity;
        this.date = builder.date;
    }

    /**
     * Based on {@link #coordinate}, {@link #intensity}, {@link #date}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        else if (o == null || o.getClass() != LightningStrike.class) {
            return false;
        }

        LightningStrike strike = (LightningStrike) o;
        // intensity is autoboxed for Objects.equals, and a null date matches only another null
        // date.
        return Objects.equals(coordinate, strike.coordinate) &&
                Objects.equals(intensity, strike.intensity) &&
                Objects.equals(date, strike.date);
    }

    /**
     * Based on {@link #coordinate}, {@link #intensity}, {@link #date}
     */
    @Override
    public int hashCode() {
        return Objects.hash(coordinate, intensity, date);
    }

    /**
     * A builder for the {@link LightningStrike} object.
     */
    public static final class Builder {
        @NonNull public final LatLng coordinate;
        public int intensity;
        public Date date;

        public Builder(LatLng coordinate) {
            // The return value of checkNotNull is unused here; the coordinate is assigned on the
            // next line, after the check.
            Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
            this.coordinate = coordinate;
        }

        /**
         * Creates a new {@link LightningStrike} object.
         */
        public LightningStrike build() {
            return new LightningStrike(this);
        }

        /**
         * The setters overwrite their field, accept null for date, and return this, e.g.
         * LightningStrike.builder(p).intensity(5).build().
         */
        public Builder date(Date date) {
            this.date = date;
            return this;
        }

        public Builder intensity(int intensity) {
            this.intensity = intensity;
            return this;
        }
    }
}
