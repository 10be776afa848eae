/*
 * Holds one day's forecast as an immutable value: a required minimum and maximum temperature, an
 * optional text description, and optional day and night halves. Each half is a nested Forecast
 * with its own required temperature, many optional readings and validity times. Both types are
 * made through their own Builder: the builder constructor takes the required values, chained
 * setters fill the optional ones, and build() hands the builder to the outer constructor, which
 * copies every field once into final fields. equals and hashCode span the same fields in each
 * type, so they stay consistent with each other.
 */
package com.bradanor.velocityweather.Core.Models.Forecasts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Utilities.Preconditions;

import java.time.OffsetDateTime;
import java.util.Date;
import java.util.Objects;

/**
 * Final, so the getClass check in equals can only ever meet another plain DailyForecast.
 */
public final class DailyForecast extends APIModel {

    /**
     * Required bounds: the Builder constructor is the only place they are set, and it passes each
     * through Preconditions.checkNotNull before storing it.
     */
    @NonNull
    public final DataValue temperatureMin;
    @NonNull
    public final DataValue temperatureMax;

    /**
     * Either half may be absent, and a forecast with neither is still accepted; equals treats two
     * absent halves as matching because Objects.equals accepts two nulls.
     */
    @Nullable
    public final  Forecast daytimeForecast;
    @Nullable
    public final  Forecast nighttimeForecast;
    @Nullable
    public final String description;

    /**
     * Copies the builder's field references at call time, so setters called on the same builder
     * afterwards do not reach this instance, while the referenced DataValue and Forecast objects
     * themselves are shared, not duplicated; a null builder fails with a NullPointerException on
     * the first field read.
     */
    public DailyForecast(Builder builder) {
        this.description = builder.description;
        this.nighttimeForecast = builder.nighttimeForecast;
        this.daytimeForecast = builder.daytimeForecast;
        this.temperatureMax = builder.temperatureMax;
        this.temperatureMin = builder.temperatureMin;
    }

    /**
     * Shortcut for new Builder(min, max); the argument order is minimum then maximum, the same as
     * the Builder constructor.
     */
    public static Builder builder(@NonNull DataValue temperatureMin, @NonNull DataValue temperatureMax) {
        return new Builder(temperatureMin, temperatureMax);
    }

    /**
     * Compares all five fields with Objects.equals, so a null optional field matches only another
     * null; the getClass check makes null or any other type unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DailyForecast that = (DailyForecast) o;
        return Objects.equals(temperatureMax, that.temperatureMax) &&
                Objects.equals(temperatureMin, that.temperatureMin) &&
                Objects.equals(nighttimeForecast, that.nighttimeForecast) &&
                Objects.equals(daytimeForecast, that.daytimeForecast) &&
                Objects.equals(description, that.description);
    }

    /**
     * Hashes exactly the five fields equals compares, which keeps equal objects at equal hash
     * codes; the argument order changes the number produced but not that consistency.
     */
    @Override
    public int hashCode() {
        return Objects.hash(temperatureMax, temperatureMin, nighttimeForecast, daytimeForecast, description);
    }

    /**
     * One part of a day, used for daytimeForecast and nighttimeForecast; unlike the outer class it
     * is not final, and its getClass-based equals means a subclass instance never equals a plain
     * Forecast even with identical fields.
     */
    public static class Forecast {

        /**
         * Carries no nullability annotation, but it stays null unless Builder.text is called or
         * the builder field is assigned.
         */
        public final String text;
        @NonNull
        public final DataValue temperature;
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
        public final String description;
        @Nullable
        public final String weatherCodeText;
        @Nullable
        public final String weatherCodeValue;
        @Nullable
        public final DataValue relativeHumidity;
        @Nullable
        public final DataValue precipitationProbability;
        @Nullable
        public final DataValue precipitationSnow;
        @Nullable
        public final DataValue precipitationLiquid;
        @Nullable
        public final DataValue windSpeed;
        @Nullable
        public final DataValue windDirection;
        @Nullable
        public final DataValue windGust;
        @Nullable
        public final DataValue pressureMax;
        @Nullable
        public final DataValue pressureMin;
        @Nullable
        public final DataValue pressure;
        /**
         * Validity is stored twice, as Date in validBegin and validEnd and as OffsetDateTime in
         * the Ext fields; the builder sets each independently, so nothing here keeps the two forms
         * in agreement, and equals compares all four.
         */
        @Nullable
        public final Date validBegin;
        /**
         * Still filled, compared and hashed like any other field despite the deprecation;
         * validEndExt holds the end time together with its offset.
         */
        @Deprecated
        @Nullable
        public final Date validEnd;
        @Nullable
        public final OffsetDateTime validBeginExt;
        @Nullable
        public final OffsetDateTime validEndExt;

        public static Builder builder(@NonNull DataValue temperature) {
            return new Builder(temperature);
        }

        /**
         * Copies every builder field by reference in one pass; temperature is the only one the
         * builder guarantees to be set, and the rest are null when their setter was never called.
         */
        public Forecast(Builder builder) {
            description = builder.description;
            validBegin = builder.validBegin;
            validEnd = builder.validEnd;
            validBeginExt = builder.validBeginExt;
            validEndExt = builder.validEndExt;
            temperature = builder.temperature;
            dewPoint = builder.dewPoint;
            heatIndex = builder.heatIndex;
            windChill = builder.windChill;
            cloudCoverText = builder.cloudCoverText;
            cloudCoverValue = builder.cloudCoverValue;
            weatherCodeText = builder.weatherCodeText;
            weatherCodeValue = builder.weatherCodeValue;
            relativeHumidity = builder.relativeHumidity;
            precipitationProbability = builder.precipitationProbability;
            precipitationSnow = builder.precipitationSnow;
            precipitationLiquid = builder.precipitationLiquid;
            windSpeed = builder.windSpeed;
            windDirection = builder.windDirection;
            windGust = builder.windGust;
            pressure = builder.pressure;
            pressureMax = builder.pressureMax;
            pressureMin = builder.pressureMin;
            text = builder.text;
        }

        /**
         * Compares all 24 fields; a difference in any one, including the deprecated validEnd or a
         * text-only field such as cloudCoverText, makes two forecasts unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Forecast that = (Forecast) o;
            return Objects.equals(text, that.text) &&
                    Objects.equals(temperature, that.temperature) &&
                    Objects.equals(dewPoint, that.dewPoint) &&
                    Objects.equals(heatIndex, that.heatIndex) &&
                    Objects.equals(windChill, that.windChill) &&
                    Objects.equals(cloudCoverText, that.cloudCoverText) &&
                    Objects.equals(cloudCoverValue, that.cloudCoverValue) &&
                    Objects.equals(description, that.description) &&
                    Objects.equals(weatherCodeText, that.weatherCodeText) &&
                    Objects.equals(weatherCodeValue, that.weatherCodeValue) &&
                    Objects.equals(relativeHumidity, that.relativeHumidity) &&
                    Objects.equals(precipitationProbability, that.precipitationProbability) &&
                    Objects.equals(precipitationSnow, that.precipitationSnow) &&
                    Objects.equals(precipitationLiquid, that.precipitationLiquid) &&
                    Objects.equals(windSpeed, that.windSpeed) &&
                    Objects.equals(windDirection, that.windDirection) &&
                    Objects.equals(windGust, that.windGust) &&
                    Objects.equals(pressureMax, that.pressureMax) &&
                    Objects.equals(pressureMin, that.pressureMin) &&
                    Objects.equals(pressure, that.pressure) &&
                    Objects.equals(validBegin, that.validBegin) &&
                    Objects.equals(validEnd, that.validEnd) &&
                    Objects.equals(validBeginExt, that.validBeginExt) &&
                    Objects.equals(validEndExt, that.validEndExt);
        }

        /**
         * Uses exactly the fields equals compares; a field added to one of the two methods must be
         * added to the other so that equal forecasts keep hashing alike.
         */
        @Override
        public int hashCode() {
            return Objects.hash(text, temperature, dewPoint, heatIndex, windChill, cloudCoverText,
                    cloudCoverValue, description, weatherCodeText, weatherCodeValue, relativeHumidity,
                    precipitationProbability, precipitationSnow, precipitationLiquid, windSpeed,
                    windDirection, windGust, pressureMax, pressureMin, pressure, validBegin, validEnd,
                    validBeginExt, validEndExt);
        }

        /**
         * Mutable staging area: fields are public, so callers may assign them directly as well as
         * through the chained setters, and build() reads whatever they hold at that moment. One
         * builder can be built from repeatedly, each call giving a separate Forecast over the same
         * referenced values.
         */
        public static final class Builder {

            public String text;
            public OffsetDateTime validBeginExt;
            public OffsetDateTime validEndExt;
            /**
             * Final and fixed by the constructor, so it is the one field that cannot change after
             * the builder exists.
             */
            public final DataValue temperature;
            public DataValue dewPoint;
            public DataValue heatIndex;
            public DataValue windChill;
            public String cloudCoverText;
            public DataValue cloudCoverValue;
            public String description;
            public String weatherCodeText;
            public String weatherCodeValue;
            public DataValue relativeHumidity;
            public DataValue precipitationProbability;
            public DataValue precipitationSnow;
            public DataValue precipitationLiquid;
            public DataValue windSpeed;
            public DataValue windDirection;
            public DataValue windGust;
            public DataValue pressureMax;
            public DataValue pressureMin;
            public DataValue pressure;
            public Date validBegin;
            public Date validEnd;

            /**
             * The temperature is the single required input; what Preconditions.checkNotNull
             * returns is stored, with a message naming the field.
             */
            public Builder(@NonNull DataValue temperature) {
                this.temperature = Preconditions.checkNotNull(temperature, "temperature cannot be null");
            }

            public Builder description(String description) {
                this.description = description;
                return this;
            }

            public Forecast build() {
                return new Forecast(this);
            }

            /**
             * Each setter only assigns and returns this so calls can chain, e.g.
             * Forecast.builder(t).text(s).windSpeed(w).build(); passing null sets that field back
             * to absent.
             */
            public Builder validBegin(Date validBegin) {
                this.validBegin = validBegin;
                return this;
            }

            public Builder validBeginExt(OffsetDateTime validBeginExt) {
                this.validBeginExt = validBeginExt;
                return this;
            }

            /**
             * Sets only the Date form of the end time; validEndExt must be called separately for
             * the offset form, since neither setter fills the other.
             */
            public Builder validEnd(Date validEnd) {
                this.validEnd = validEnd;
                return this;
            }

            public Builder validEndExt(OffsetDateTime validEndExt) {
                this.validEndExt = validEndExt;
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

            public Builder precipitationSnow(DataValue precipitationSnow) {
                this.precipitationSnow = precipitationSnow;
                return this;
            }

            public Builder precipitationLiquid(DataValue precipitationLiquid) {
                this.precipitationLiquid = precipitationLiquid;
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

            public Builder pressureMax(DataValue pressureMax) {
                this.pressureMax = pressureMax;
                return this;
            }

            public Builder pressureMin(DataValue pressureMin) {
                this.pressureMin = pressureMin;
                return this;
            }

            public Builder text(String text) {
                this.text = text;
                return this;
            }
        }
    }

    /**
     * Builds an immutable {@link DailyForecast} object with a specified building criteria.
     */
    public final static class Builder {

        public final DataValue temperatureMax;
        public final DataValue temperatureMin;

        /**
         * Optional parts left public and non-final, so they can be assigned directly or through
         * the setters; any left unset are null in the built DailyForecast.
         */
        public Forecast daytimeForecast;
        public Forecast nighttimeForecast;
        public String description;

        /**
         * Takes minimum first and maximum second, checking them in that order with separate
         * messages; nothing here compares the two values, so their relative order is up to the
         * caller.
         */
        public Builder(@NonNull DataValue temperatureMin, @NonNull DataValue temperatureMax) {
            this.temperatureMin = Preconditions.checkNotNull(temperatureMin, "temperatureMin cannot be null");
            this.temperatureMax = Preconditions.checkNotNull(temperatureMax, "temperatureMax cannot be null");
        }

        /**
         * May be called more than once; each call makes a new DailyForecast from the builder's
         * current fields.
         */
        public DailyForecast build() {
            return new DailyForecast(this);
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        /**
         * Replaces any night half set earlier; passing null leaves the built forecast without one.
         */
        public Builder nighttimeForecast(Forecast nighttimeForecast) {
            this.nighttimeForecast = nighttimeForecast;
            return this;
        }

        public Builder daytimeForecast(Forecast daytimeForecast) {
            this.daytimeForecast = daytimeForecast;
            return this;
        }
    }
}
