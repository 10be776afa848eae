/*
 * Holds one hour's forecast as an immutable value: a required temperature, a daylight flag, an
 * optional start time and optional readings such as apparent temperature, humidity, wind and
 * pressure. Instances are made through the nested Builder: its constructor takes the temperature,
 * chained setters fill the rest, and build() hands the builder to the HourlyForecast constructor,
 * which copies each value into a final field. equals and hashCode both span all seventeen fields,
 * so they stay consistent with each other.
 */
package com.bradanor.velocityweather.Core.Models.Forecasts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Utilities.Preconditions;

import java.util.Date;
import java.util.Objects;

/**
 * Not final, and equals compares getClass, so an instance of a subclass never equals a plain
 * HourlyForecast even when every field matches.
 */
public class HourlyForecast extends APIModel {
    /**
     * A primitive, so unlike the other optional fields it has no absent state: it reads false
     * unless daylight(true) was called on the builder or its field was set to true.
     */
    public final boolean daylight;
    /**
     * Only a start time is kept here; there is no matching end field or OffsetDateTime form.
     */
    @Nullable
    public final Date validBegin;
    @NonNull
    public final DataValue temperature;
    @Nullable
    public final DataValue apparent;
    @Nullable
    public final DataValue dewPoint;
    @Nullable
    public final DataValue heatIndex;
    @Nullable
    public final DataValue windChill;

    @Nullable
    public final String cloudCoverText;
    @Nullable
    public final DataValue cloudCoverValue;
    @Nullable
    public final String weatherCodeText;
    @Nullable
    public final String weatherCodeValue;
    @Nullable
    public final DataValue relativeHumidity;
    @Nullable
    public final DataValue precipitationProbability;
    @Nullable
    public final DataValue windSpeed;
    @Nullable
    public final DataValue windDirection;
    @Nullable
    public final DataValue windGust;
    @Nullable
    public final DataValue pressure;

    /**
     * Copies builder field references at call time; later changes to the builder do not affect
     * this instance, though the referenced Date and DataValue objects are shared.
     */
    public HourlyForecast(Builder builder) {
        daylight = builder.daylight;
        validBegin = builder.validBegin;
        temperature = builder.temperature;
        apparent = builder.apparent;
        dewPoint = builder.dewPoint;
        heatIndex = builder.heatIndex;
        windChill = builder.windChill;
        cloudCoverText = builder.cloudCoverText;
        cloudCoverValue = builder.cloudCoverValue;
        weatherCodeText = builder.weatherCodeText;
        weatherCodeValue = builder.weatherCodeValue;
        relativeHumidity = builder.relativeHumidity;
        precipitationProbability = builder.precipitationProbability;
        windSpeed = builder.windSpeed;
        windDirection = builder.windDirection;
        windGust = builder.windGust;
        pressure = builder.pressure;
    }

    public static Builder builder(@NonNull DataValue temperature) {
        return new Builder(temperature);
    }

    /**
     * Checks all seventeen fields; daylight is autoboxed for Objects.equals, which then compares
     * the two boolean values, and a null optional field matches only another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HourlyForecast that = (HourlyForecast) o;
        return Objects.equals(daylight, that.daylight) &&
                Objects.equals(validBegin, that.validBegin) &&
                Objects.equals(temperature, that.temperature) &&
                Objects.equals(apparent, that.apparent) &&
                Objects.equals(dewPoint, that.dewPoint) &&
                Objects.equals(heatIndex, that.heatIndex) &&
                Objects.equals(windChill, that.windChill) &&
                Objects.equals(cloudCoverText, that.cloudCoverText) &&
                Objects.equals(cloudCoverValue, that.cloudCoverValue) &&
                Objects.equals(weatherCodeText, that.weatherCodeText) &&
                Objects.equals(weatherCodeValue, that.weatherCodeValue) &&
                Objects.equals(relativeHumidity, that.relativeHumidity) &&
                Objects.equals(precipitationProbability, that.precipitationProbability) &&
                Objects.equals(windSpeed, that.windSpeed) &&
                Objects.equals(windGust, that.windGust) &&
                Objects.equals(windDirection, that.windDirection) &&
                Objects.equals(pressure, that.pressure);
    }

    /**
     * Hashes the same set of fields equals compares; windDirection and windGust appear in a
     * different order than in equals, which does not affect consistency because only the set of
     * fields matters for that.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                daylight,
                validBegin,
                temperature,
                apparent,
                dewPoint,
                heatIndex,
                windChill,
                cloudCoverText,
                cloudCoverValue,
                weatherCodeText,
                weatherCodeValue,
                relativeHumidity,
                precipitationProbability,
                windSpeed,
                windDirection,
                windGust,
                pressure);
    }

    /**
     * Public, mutable fields plus chained setters; build() reads them as they stand, so direct
     * assignment and setter calls have the same effect.
     */
    public static final class Builder {

        public boolean daylight;
        public Date validBegin;
        public final DataValue temperature;
        public DataValue apparent;
        public DataValue dewPoint;
        public DataValue heatIndex;
        public DataValue windChill;
        public String cloudCoverText;
        public DataValue cloudCoverValue;
        public String weatherCodeText;
        public String weatherCodeValue;
        public DataValue relativeHumidity;
        public DataValue precipitationProbability;
        public DataValue windSpeed;
        public DataValue windDirection;
        public DataValue windGust;
        public DataValue pressure;

        /**
         * Temperature is the only required input; what Preconditions.checkNotNull returns is kept
         * in a final field that no setter can replace.
         */
        public Builder(@NonNull DataValue temperature) {
            this.temperature = Preconditions.checkNotNull(temperature, "temperature cannot be null");
        }

        /**
         * Each setter assigns and returns this for chaining, e.g.
         * HourlyForecast.builder(t).daylight(true).windSpeed(w).build(); a null argument leaves
         * that field absent.
         */
        public Builder daylight(boolean daylight) {
            this.daylight = daylight;
            return this;
        }

        public Builder validBegin(Date validBegin) {
            this.validBegin = validBegin;
            return this;
        }

        public Builder apparent(DataValue apparent) {
            this.apparent = apparent;
            return this;
        }

        public Builder dewPoint(DataValue dewPoint) {
            this.dewPoint = dewPoint;
            return this;
        }

        public Builder heatIndex(DataValue heatIndex) {
            this.heatIndex = heatIndex;
            return this;
        }

        public Builder windChill(DataValue windChill) {
            this.windChill = windChill;
            return this;
        }

        public Builder cloudCoverText(String cloudCoverText) {
            this.cloudCoverText = cloudCoverText;
            return this;
        }

        public Builder cloudCoverValue(DataValue cloudCoverValue) {
            this.cloudCoverValue = cloudCoverValue;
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

        public Builder relativeHumidity(DataValue relativeHumidity) {
            this.relativeHumidity = relativeHumidity;
            return this;
        }

        public Builder precipitationProbability(DataValue precipitationProbability) {
            this.precipitationProbability = precipitationProbability;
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

        public Builder windGust(DataValue windGust) {
            this.windGust = windGust;
            return this;
        }

        public Builder pressure(DataValue pressure) {
            this.pressure = pressure;
            return this;
        }

        /**
         * Can be called repeatedly; each call creates a separate HourlyForecast from the builder's
         * current state.
         */
        public HourlyForecast build() {
            return new HourlyForecast(this);
        }
    }
}
