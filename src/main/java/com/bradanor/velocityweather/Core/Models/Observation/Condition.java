/*
 * Represents a weather condition report built around a required air temperature. Optional parts
 * include wind, cloud, visibility, pressure and station details, the rawMetar text, a daylight
 * flag and a flight category. Callers get a Builder from Condition.builder, which checks the
 * temperature, chain setters for whatever data is available, and call build. build copies every
 * field into a Condition whose fields are final. equals and hashCode work field by field through
 * Objects.equals and Objects.hash, boxing the int and boolean values.
 */
package com.bradanor.velocityweather.Core.Models.Observation;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Station;
import com.bradanor.velocityweather.Utilities.Preconditions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

public final class Condition extends APIModel {
    /**
     * The four flight category values are consecutive ints starting at 0, so a category that was
     * never set reads as VFR.
     */
    public static final int VFR = 0;
    public static final int MVFR = 1;
    public static final int IFR = 2;
    public static final int LIFR = 3;

    /**
     * IntDef with SOURCE retention only lets lint flag ints outside these constants. Nothing is
     * kept at runtime, so flightCategory can still hold any int, and no code here checks it.
     */
    @IntDef(flag = false, value = { IFR, LIFR, MVFR, VFR })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FlightCategory {
    }

    @Nullable public final String rawMetar;
    @Nullable public final String weatherCodeText;
    @Nullable public final String weatherCodeValue;
    /**
     * This is the only field the static builder checks. It is non-null whenever the Condition came
     * from builder(temperature).
     */
    @NonNull public final DataValue temperature;
    @Nullable public final DataValue windSpeed;
    @Nullable public final DataValue windGust;
    @Nullable public final DataValue windDirection;
    @Nullable public final DataValue windChill;
    @Nullable public final DataValue heatIndex;
    @Nullable public final DataValue dewPoint;
    @Nullable public final DataValue cloudCeiling;
    @Nullable public final DataValue cloudCover;
    @Nullable public final DataValue relativeHumidity;
    @Nullable public final DataValue visibility;
    @Nullable public final Station station;
    @Nullable public final DataValue pressure;
    @Nullable public final String cloudCoverText;
    /**
     * Unlike the Date used in Buoy and Earthquake, issueTime here is kept as the String it was
     * given, unparsed.
     */
    @Nullable public final String issueTime;
    /**
     * This is primitive, so a builder that never called daylight yields false rather than null.
     */
    public final boolean daylight;
    /**
     * By convention this holds one of VFR, MVFR, IFR or LIFR. It is 0, meaning VFR, when never
     * set.
     */
    @FlightCategory public final int flightCategory;

    /**
     * Creates a new Builder instance.
     *
     * @param temperature The air temperature properties of the condition.
     *
     * @return A new instance of Builder.
     */
    public static Builder builder(@NonNull DataValue temperature) {
        // This creates an empty Builder and then assigns the checked temperature straight to its
        // public field. checkNotNull returns the value it checked.
        Builder builder = new Builder();
        builder.temperature = Preconditions.checkNotNull(temperature, "temperature cannot be null");
        return builder;
    }

    /**
     * Every builder field is copied by reference into a final field, so setters called on the
     * Builder afterwards do not affect this Condition. The DataValue and Station objects
     * themselves are shared with the builder.
     */
    public Condition(Builder builder) {
        this.rawMetar = builder.rawMetar;
        this.weatherCodeText = builder.weatherCodeText;
        this.weatherCodeValue = builder.weatherCodeValue;
        this.temperature = builder.temperature;
        this.windChill = builder.windChill;
        this.heatIndex = builder.heatIndex;
        this.windGust = builder.windGust;
        this.windSpeed = builder.windSpeed;
        this.windDirection = builder.windDirection;
        this.dewPoint = builder.dewPoint;
        this.cloudCeiling = builder.cloudCeiling;
        this.cloudCover = builder.cloudCover;
        this.relativeHumidity = builder.relativeHumidity;
        this.visibility = builder.visibility;
        this.station = builder.station;
        this.pressure = builder.pressure;
        this.cloudCoverText = builder.cloudCoverText;
        this.daylight = builder.daylight;
        this.issueTime = builder.issueTime;
        this.flightCategory = builder.flightCategory;
    }

    /**
     * A builder for the {@link Condition} object.
     */
    public static final class Builder {
        /**
         * This is marked NonNull but is filled only by Condition.builder. A Builder made with new
         * Builder() keeps it null until it is assigned.
         */
        @NonNull public DataValue temperature;

        @FlightCategory public int flightCategory;

        public String rawMetar;
        public String weatherCodeText;
        public String weatherCodeValue;
        public DataValue windChill;
        public DataValue windGust;
        public DataValue windSpeed;
        public DataValue windDirection;
        public DataValue heatIndex;
        public DataValue dewPoint;
        public DataValue cloudCeiling;
        public DataValue cloudCover;
        public String cloudCoverText;
        public DataValue relativeHumidity;
        public DataValue visibility;
        public DataValue pressure;
        public Station station;
        public boolean daylight;
        public String issueTime;

        /**
         * All fields start at their defaults: null references, false for daylight and 0 for
         * flightCategory.
         */
        public Builder() {

        }

        /**
         * Creates a new {@link Condition} object.
         */
        public Condition build() {
            // Each call creates a fresh Condition from the builder's current values, so one
            // builder can yield several conditions.
            return new Condition(this);
        }

        /**
         * Every setter overwrites its field, accepts null to clear it, and returns this for
         * chaining, e.g. Condition.builder(t).windSpeed(w).flightCategory(Condition.IFR).build().
         */
        public Builder cloudCeiling(DataValue cloudCeiling) {
            this.cloudCeiling = cloudCeiling;
            return this;
        }

        public Builder cloudCover(DataValue cloudCover) {
            this.cloudCover = cloudCover;
            return this;
        }

        public Builder cloudCoverText(String cloudCoverText) {
            this.cloudCoverText = cloudCoverText;
            return this;
        }

        public Builder daylight(boolean daylight) {
            this.daylight = daylight;
            return this;
        }

        public Builder dewPoint(DataValue dewPoint) {
            this.dewPoint = dewPoint;
            return this;
        }

        /**
         * The annotation only guides lint; an out-of-range int is stored unchanged.
         */
        public Builder flightCategory(@FlightCategory int flightCategory) {
            this.flightCategory = flightCategory;
            return this;
        }

        public Builder heatIndex(DataValue heatIndex) {
            this.heatIndex = heatIndex;
            return this;
        }

        /**
         * The time text is stored as given; no parsing or format check happens here.
         */
        public Builder issueTime(String issueTime) {
            this.issueTime = issueTime;
            return this;
        }

        public Builder pressure(DataValue pressure) {
            this.pressure = pressure;
            return this;
        }

        public Builder rawMetar(String rawMetar) {
            this.rawMetar = rawMetar;
            return this;
        }

        public Builder relativeHumidity(DataValue relativeHumidity) {
            this.relativeHumidity = relativeHumidity;
            return this;
        }

        public Builder station(Station station) {
            this.station = station;
            return this;
        }

        public Builder visibility(DataValue visibility) {
            this.visibility = visibility;
            return this;
        }

        public Builder weatherCodeText(String weatherCodeText) {
            this.weatherCodeText = weatherCodeText;
            return this;
        }

        public Builder weatherCodeValue(String weatherCodeValue) {
            this.weatherCodeValue = weatherCodeValue;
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

    /**
     * Based on {@link #temperature}, {@link #weatherCodeText}, {@link #weatherCodeValue},
     * {@link #windChill}, {@link #windDirection}, {@link #windGust}, {@link #windSpeed},
     * {@link #station}, {@link #rawMetar}, {@link #cloudCeiling}, {@link #cloudCover},
     * {@link #cloudCoverText}, {@link #heatIndex}, {@link #flightCategory}, {@link #issueTime},
     * {@link #visibility}, {@link #pressure}, {@link #daylight}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        else if (o == null || o.getClass() != Condition.class) {
            return false;
        }

        // The cast is safe because the class was matched exactly above.
        Condition condition = (Condition) o;
        // Objects.equals treats two nulls as equal. For flightCategory and daylight, it autoboxes
        // the primitives and compares the boxed values.
        return Objects.equals(temperature, condition.temperature) &&
            Objects.equals(weatherCodeText, condition.weatherCodeText) &&
            Objects.equals(weatherCodeValue, condition.weatherCodeValue) &&
            Objects.equals(windChill, condition.windChill) &&
            Objects.equals(windDirection, condition.windDirection) &&
            Objects.equals(windGust, condition.windGust) &&
            Objects.equals(windSpeed, condition.windSpeed) &&
            Objects.equals(station, condition.station) &&
            Objects.equals(rawMetar, condition.rawMetar) &&
            Objects.equals(cloudCeiling, condition.cloudCeiling) &&
            Objects.equals(cloudCover, condition.cloudCover) &&
            Objects.equals(cloudCoverText, condition.cloudCoverText) &&
            Objects.equals(heatIndex, condition.heatIndex) &&
            Objects.equals(flightCategory, condition.flightCategory) &&
            Objects.equals(issueTime, condition.issueTime) &&
            Objects.equals(visibility, condition.visibility) &&
            Objects.equals(pressure, condition.pressure) &&
            Objects.equals(daylight, condition.daylight);
    }

    /**
     * Based on {@link #temperature}, {@link #weatherCodeText}, {@link #weatherCodeValue},
     * {@link #windChill}, {@link #windDirection}, {@link #windGust}, {@link #windSpeed},
     * {@link #station}, {@link #rawMetar}, {@link #cloudCeiling}, {@link #cloudCover},
     * {@link #cloudCoverText}, {@link #heatIndex}, {@link #flightCategory}, {@link #issueTime},
     * {@link #visibility}, {@link #pressure}, {@link #daylight}
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes the int and boolean fields and hashes nulls as 0, so an unset
        // optional field adds a fixed value.
        return Objects.hash(
                temperature,
                weatherCodeText,
                weatherCodeValue,
                windChill,
                windDirection,
                windGust,
                windSpeed,
                station,
                rawMetar,
                cloudCeiling,
                cloudCover,
                cloudCoverText,
                heatIndex,
                flightCategory,
                issueTime,
                visibility,
                pressure,
                daylight
        );
    }
}
