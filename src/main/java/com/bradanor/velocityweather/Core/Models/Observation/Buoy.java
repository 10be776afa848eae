/*
 * Represents one buoy observation: a required identifier and position, plus optional readings such
 * as wind, waves, temperatures, pressure and tide. Callers start with Buoy.builder, set whichever
 * readings are known through chained setters, and then call build. build copies every builder
 * field into a new Buoy whose fields are final. Readings that were never set remain null on the
 * result. equals and hashCode compare field by field, starting with the coordinate and identifier.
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

public final class Buoy extends APIModel {

    /**
     * This is required and checked for null when the Builder is created, so every Buoy has one.
     */
    @NonNull public final String identifier;
    @NonNull public final LatLng coordinate;
    /**
     * Each optional reading is null when the builder never received it, so consumers must
     * null-check before using the DataValue.
     */
    @Nullable public final DataValue temperature;
    @Nullable public final DataValue elevation;
    @Nullable public final DataValue windSpeed;
    @Nullable public final DataValue windGust;
    @Nullable public final DataValue windChill;
    @Nullable public final DataValue windDirection;
    @Nullable public final DataValue waveDomPeriod;
    @Nullable public final DataValue pressure;
    @Nullable public final DataValue dewPoint;
    @Nullable public final DataValue waterTemperature;
    @Nullable public final DataValue heatIndex;
    @Nullable public final DataValue waveHeight;
    @Nullable public final DataValue relativeHumidity;
    @Nullable public final DataValue tide;
    /**
     * This is the optional time of the reading, stored as a Date. It stays null if issueTime was
     * never called.
     */
    @Nullable public final Date issueTime;
    @Nullable public final String name;

    /**
     * Creates a new Builder instance.
     *
     * @param identifier The buoy's identifier property.
     * @param position The buoy's coordinate.
     *
     * @return A new instance of Builder.
     */
    public static Builder builder(@NonNull String identifier, @NonNull LatLng position) {
        // The factory takes the identifier first, but the Builder constructor expects the
        // coordinate first, so the arguments are swapped on the way through.
        return new Builder(position, identifier);
    }

    /**
     * Each builder field is copied by reference. Because every Buoy field is final, setter calls
     * made later on the same Builder do not change a Buoy that was already built. A null builder
     * fails here with a NullPointerException on the first field access.
     */
    public Buoy(Builder builder) {
        this.coordinate = builder.coordinate;
        this.identifier = builder.identifier;

        this.elevation = builder.elevation;
        this.name = builder.name;
        this.pressure = builder.pressure;
        this.dewPoint = builder.dewPoint;
        this.windChill = builder.windChill;
        this.heatIndex = builder.heatIndex;
        this.temperature = builder.temperature;
        this.relativeHumidity = builder.relativeHumidity;
        this.windGust = builder.windGust;
        this.windSpeed = builder.windSpeed;
        this.windDirection = builder.windDirection;
        this.waveHeight = builder.waveHeight;
        this.waveDomPeriod = builder.waveDomPeriod;
        this.waterTemperature = builder.waterTemperature;
        this.tide = builder.tide;
        this.issueTime = builder.issueTime;

    }

    /**
     * Based on {@link #coordinate}, {@link #identifier}, {@link #dewPoint},
     * {@link #temperature}, {@link #windDirection}, {@link #windSpeed},
     * {@link #waveHeight}, {@link #waveDomPeriod}, {@link #waterTemperature},
     * {@link #elevation}, {@link #name}, {@link #pressure}, {@link #heatIndex},
     * {@link #relativeHumidity}, {@link #windGust}, {@link #tide}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        else if (o == null || o.getClass() != Buoy.class) {
            return false;
        }

        // The exact-class test above makes this cast safe.
        Buoy buoy = (Buoy) o;
        // Objects.equals treats two null readings as equal and a null against a value as
        // different. So a missing reading matches only another missing reading.
        return Objects.equals(coordinate, buoy.coordinate) &&
                Objects.equals(identifier, buoy.identifier) &&
                Objects.equals(pressure, buoy.pressure) &&
                Objects.equals(dewPoint, buoy.dewPoint) &&
                Objects.equals(temperature, buoy.temperature) &&
                Objects.equals(windDirection, buoy.windDirection) &&
                Objects.equals(windSpeed, buoy.windSpeed) &&
                Objects.equals(waveHeight, buoy.waveHeight) &&
                Objects.equals(waveDomPeriod, buoy.waveDomPeriod) &&
                Objects.equals(waterTemperature, buoy.waterTemperature) &&
                Objects.equals(elevation, buoy.elevation) &&
                Objects.equals(name, buoy.name) &&
                Objects.equals(pressure, buoy.pressure) &&
                Objects.equals(heatIndex, buoy.heatIndex) &&
                Objects.equals(relativeHumidity, buoy.relativeHumidity) &&
                Objects.equals(windGust, buoy.windGust) &&
                Objects.equals(tide, buoy.tide) &&
                Objects.equals(waterTemperature, buoy.waterTemperature);
    }

    /**
     * Based on {@link #coordinate}, {@link #identifier}, {@link #dewPoint},
     * {@link #temperature}, {@link #windDirection}, {@link #windSpeed},
     * {@link #waveHeight}, {@link #waveDomPeriod}, {@link #waterTemperature},
     * {@link #elevation}, {@link #name}, {@link #pressure}, {@link #heatIndex},
     * {@link #relativeHumidity}, {@link #windGust}, {@link #tide}
     */
    @Override
    public int hashCode() {
        // Objects.hash accepts null elements and hashes them as 0, so buoys with unset readings
        // still hash without error.
        return Objects.hash(
                coordinate,
                identifier,
                dewPoint,
                temperature,
                windDirection,
                windSpeed,
                waveHeight,
                waveDomPeriod,
                waterTemperature,
                elevation,
                name,
                pressure,
                heatIndex,
                relativeHumidity,
                windGust,
                tide
        );
    }

    /**
     * A builder for the {@link Buoy} object.
     */
    public static final class Builder {
        /**
         * These two fields are final and fixed by the constructor, so every Builder carries both
         * required values from the start.
         */
        @NonNull public final String identifier;
        @NonNull public final LatLng coordinate;

        /**
         * Optional readings start as null. They are filled by the setters below, or by direct
         * assignment since the fields are public.
         */
        public DataValue elevation;
        public String name;
        public DataValue heatIndex;
        public DataValue windGust;
        public DataValue windSpeed;
        public DataValue windDirection;
        public DataValue windChill;
        public DataValue dewPoint;
        public DataValue temperature;
        public DataValue relativeHumidity;
        public DataValue pressure;
        public DataValue waveHeight;
        public DataValue waveDomPeriod;
        public DataValue waterTemperature;
        public DataValue tide;
        public Date issueTime;

        /**
         * The resulting Builder instance.
         *
         * @param coordinate The buoy's coordinate.
         * @param identifier The buoy's identifier property.
         */
        public Builder(LatLng coordinate, String identifier) {
            // checkNotNull returns its argument, so validation and assignment happen together. The
            // identifier is checked before the coordinate.
            this.identifier = Preconditions.checkNotNull(identifier, "identifier cannot be null");
            this.coordinate = Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        }

        /**
         * Creates a new {@link Buoy} object.
         */
        public Buoy build() {
            // Each call makes a new Buoy from the builder's current state. One Builder can
            // therefore produce several buoys that differ by the setters called between builds.
            return new Buoy(this);
        }

        /**
         * Each setter stores its value, null included, overwriting any earlier one, and returns
         * this so calls can be chained, e.g. builder(id, pos).temperature(t).windSpeed(w).build().
         */
        public Builder dewPoint(DataValue dewPoint) {
            this.dewPoint = dewPoint;
            return this;
        }

        public Builder elevation(DataValue elevation) {
            this.elevation = elevation;
            return this;
        }

        public Builder heatIndex(DataValue heatIndex) {
            this.heatIndex = heatIndex;
            return this;
        }

        /**
         * Unlike the reading setters, this one takes a Date rather than a DataValue.
         */
        public Builder issueTime(Date issueTime) {
            this.issueTime = issueTime;
            return this;
        }

        /**
         * The name is a plain String, not a DataValue, and may be left null.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder pressure(DataValue pressure) {
            this.pressure = pressure;
            return this;
        }

        public Builder relativeHumidity(DataValue relativeHumidity) {
            this.relativeHumidity = relativeHumidity;
            return this;
        }

        public Builder temperature(DataValue temperature) {
            this.temperature = temperature;
            return this;
        }

        public Builder tide(DataValue tide) {
            this.tide = tide;
            return this;
        }

        public Builder waterTemperature(DataValue waterTemperature) {
            this.waterTemperature = waterTemperature;
            return this;
        }

        public Builder waveDomPeriod(DataValue waveDomPeriod) {
            this.waveDomPeriod = waveDomPeriod;
            return this;
        }

        public Builder waveHeight(DataValue waveHeight) {
            this.waveHeight = waveHeight;
            return this;
        }

        public Builder windChill(DataValue windChill) {
            this.windChill = windChill;
            return this;
        }

        public Builder windDirection(DataValue windDirection) {
            this.windDirection = windDirection;
            return this;
        }

        public Builder windGust(DataValue windGust) {
            this.windGust = windGust;
            return this;
        }

        public Builder windSpeed(DataValue windSpeed) {
            this.windSpeed = windSpeed;
            return this;
        }
    }
}
