/*
 * A marine zone forecast product: its headers, issue time and zone, and either one free text or a
 * list of per-period forecasts. Built through MarineForecast.builder(); fields never set stay null.
 */
package com.bradanor.velocityweather.Core.Models.MarineZone;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIModel;

import java.util.List;

/**
 * Fields are set once from a Builder and never reassigned afterward. The forecasts field holds the
 * same List object the builder held, not a copy, so later changes to that list show through in the
 * built model.
 */
public final class MarineForecast extends APIModel {
    @Nullable public final String category;
    @Nullable public final String fileHeader;
    @Nullable public final String blockHeader;
    /**
     * Kept as the text the API sent.
     */
    @Nullable public final String issueTime;
    @Nullable public final String zoneId;
    @Nullable public final String nwsOffice;
    @Nullable public final String text;
    @Nullable public final List<ZoneForecast> forecasts;

    /**
     * Each field is read from the builder exactly once. Setter calls made on the builder after
     * this point do not change this model.
     */
    public MarineForecast(@NonNull Builder builder) {
        this.category = builder.category;
        this.fileHeader = builder.fileHeader;
        this.blockHeader = builder.blockHeader;
        this.issueTime = builder.issueTime;
        this.zoneId = builder.zoneId;
        this.nwsOffice = builder.nwsOffice;
        this.text = builder.text;
        this.forecasts = builder.forecasts;
    }

    /**
     * Returns a fresh, empty Builder. No field is required, so calling build() right away gives a
     * model whose fields are all null.
     */
    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The forecast text of one period, e.g. period "Tonight".
     */
    public static final class ZoneForecast {
        /**
         * Both fields are optional. A period built without a text or period setter call keeps null
         * in that field.
         */
        @Nullable public final String text;
        @Nullable public final String period;

        /**
         * Copies the builder's two values as they are at this moment. The builder can then be
         * reused for another period.
         */
        public ZoneForecast(@NonNull Builder builder) {
            this.text = builder.text;
            this.period = builder.period;
        }

        @NonNull
        public static Builder builder() {
            return new Builder();
        }

        /**
         * Each setter assigns one field and returns the same builder so calls chain, e.g.
         * builder().period("Tonight").text(...).build(). Calling a setter twice keeps the last
         * value.
         */
        public static final class Builder {
            public String text;
            public String period;

            /**
             * Can be called more than once. Each call makes a new ZoneForecast from the builder's
             * current values.
             */
            public ZoneForecast build() {
                return new ZoneForecast(this);
            }

            public Builder text(String text) {
                this.text = text;
                return this;
            }

            public Builder period(String period) {
                this.period = period;
                return this;
            }
        }
    }

    /**
     * No field is checked or required, so build() accepts any combination. Setting text and
     * setting forecasts are independent, so both may be set, or neither.
     */
    public static final class Builder {
        public String category;
        public String fileHeader;
        public String blockHeader;
        public String issueTime;
        public String zoneId;
        public String nwsOffice;
        public String text;
        /**
         * Stored as given. The model built from this builder shares this same list object.
         */
        public List<ZoneForecast> forecasts;

        public MarineForecast build() {
            return new MarineForecast(this);
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder fileHeader(String fileHeader) {
            this.fileHeader = fileHeader;
            return this;
        }

        public Builder blockHeader(String blockHeader) {
            this.blockHeader = blockHeader;
            return this;
        }

        public Builder issueTime(String issueTime) {
            this.issueTime = issueTime;
            return this;
        }

        public Builder zoneId(String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Builder nwsOffice(String nwsOffice) {
            this.nwsOffice = nwsOffice;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /**
         * Passing null, or never calling this, leaves forecasts null in the built model.
         */
        public Builder forecasts(List<ZoneForecast> forecasts) {
            this.forecasts = forecasts;
            return this;
        }
    }
}
