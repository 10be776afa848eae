/*
 * One ship observation: the ship's position, with optional issue time, temperatures, pressure and
 * its tendency, wind, waves and visibility. Built through Ship.builder; readings never set stay
 * null (pressureTendency stays NaN).
 */
package com.bradanor.velocityweather.Core.Models.Observation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

/**
 * Holds one ship observation in final fields that the constructor copies from a Builder. Callers
 * start with builder(coordinate), chain the setters, and finish with build, which hands the
 * builder to the constructor. Each setter stores its argument and returns the same builder, so
 * calls can be chained in any order. Because each field is read once at construction, later setter
 * calls on the same builder leave a Ship that was already built unchanged. The Builder fields are
 * public, so a caller can also assign them directly instead of using the setters.
 */
public final class Ship extends APIModel {
    @NonNull public final LatLng coordinate;
    @Nullable public final Date issueTime;
    @Nullable public final DataValue temperature;
    @Nullable public final DataValue dewPoint;
    @Nullable public final DataValue pressure;
    /**
     * Pressure change without units; NaN when not reported.
     */
    public final double pressureTendency;
    @Nullable public final DataValue windSpeed;
    @Nullable public final DataValue windDirection;
    @Nullable public final DataValue waveHeight;
    @Nullable public final DataValue waveDomPeriod;
    @Nullable public final DataValue waterTemperature;
    @Nullable public final DataValue visibility;

    /**
     * Takes every value from the builder as it stands at this call; coordinate is the only one the
     * builder checked.
     */
    public Ship(@NonNull Builder builder) {
        this.coordinate = builder.coordinate;
        this.issueTime = builder.issueTime;
        this.temperature = builder.temperature;
        this.dewPoint = builder.dewPoint;
        this.pressure = builder.pressure;
        this.pressureTendency = builder.pressureTendency;
        this.windSpeed = builder.windSpeed;
        this.windDirection = builder.windDirection;
        this.waveHeight = builder.waveHeight;
        this.waveDomPeriod = builder.waveDomPeriod;
        this.waterTemperature = builder.waterTemperature;
        this.visibility = builder.visibility;
    }

    /**
     * Shorthand for new Builder(coordinate); the coordinate check runs in the Builder constructor,
     * so both ways of starting a builder get it.
     */
    @NonNull
    public static Builder builder(@NonNull LatLng coordinate) {
        return new Builder(coordinate);
    }

    public static final class Builder {
        @NonNull public final LatLng coordinate;
        public Date issueTime;
        public DataValue temperature;
        public DataValue dewPoint;
        public DataValue pressure;
        /**
         * A double cannot be null, so NaN marks an unreported tendency; test it with Double.isNaN,
         * because NaN == NaN is false.
         */
        public double pressureTendency = Double.NaN;
        public DataValue windSpeed;
        public DataValue windDirection;
        public DataValue waveHeight;
        public DataValue waveDomPeriod;
        public DataValue waterTemperature;
        public DataValue visibility;

        /**
         * coordinate is final and set only here, so it cannot be swapped later; the other readings
         * start at null and pressureTendency at NaN.
         */
        public Builder(LatLng coordinate) {
            this.coordinate = Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        }

        /**
         * May be called more than once; each call makes a new Ship from the builder's current
         * values.
         */
        public Ship build() {
            return new Ship(this);
        }

        /**
         * Like every other DataValue and Date setter, this stores null as given, so passing null
         * clears a value set earlier.
         */
        public Builder issueTime(Date issueTime) {
            this.issueTime = issueTime;
            return this;
        }

        public Builder temperature(DataValue temperature) {
            this.temperature = temperature;
            return this;
        }

        public Builder dewPoint(DataValue dewPoint) {
            this.dewPoint = dewPoint;
            return this;
        }

        public Builder pressure(DataValue pressure) {
            this.pressure = pressure;
            return this;
        }

        /**
         * Passing Double.NaN puts the tendency back to unreported.
         */
        public Builder pressureTendency(double pressureTendency) {
            this.pressureTendency = pressureTendency;
            return this;
        }

        public Builder windSpeed(DataValue windSpeed) {
            this.windSpeed = windSpeed;
            return this;
        }

        public Builder windDirection(DataValue windDirection) {
            this.windDirection = windDirection;
            return this;
        }

        public Builder waveHeight(DataValue waveHeight) {
            this.waveHeight = waveHeight;
            return this;
        }

        public Builder waveDomPeriod(DataValue waveDomPeriod) {
            this.waveDomPeriod = waveDomPeriod;
            return this;
        }

        public Builder waterTemperature(DataValue waterTemperature) {
            this.waterTemperature = waterTemperature;
            return this;
        }

        public Builder visibility(DataValue visibility) {
            this.visibility = visibility;
            return this;
        }
    }
}
