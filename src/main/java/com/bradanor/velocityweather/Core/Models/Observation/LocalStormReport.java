/*
 * A local storm report: where and what was observed (type, e.g. "Hail" or "Tornado"), with the
 * optional source, magnitude text, issuing NWS office, remarks, place names and issue time. Built
 * through LocalStormReport.builder; fields never set stay null.
 */
package com.bradanor.velocityweather.Core.Models.Observation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

/**
 * Two fields are required and fixed when the builder is made, and both pass through
 * Preconditions.checkNotNull in the Builder constructor. The other eight are optional and stay
 * null unless their setter is called.
 */
public final class LocalStormReport extends APIModel {
    @NonNull public final LatLng coordinate;
    /**
     * Set only through the builder's constructor, so every report built from one builder shares
     * the same type.
     */
    @NonNull public final String type;
    @Nullable public final String source;
    @Nullable public final String magnitude;
    @Nullable public final String nwsOffice;
    @Nullable public final String text;
    @Nullable public final String county;
    @Nullable public final String city;
    @Nullable public final String state;
    /**
     * This is the same Date object given to the builder's issueTime setter. Date is mutable, so
     * changing that object later changes this report's time.
     */
    @Nullable public final Date issueTime;

    /**
     * Copies every field from the builder once. Later setter calls on the builder affect only
     * reports built after them.
     */
    public LocalStormReport(@NonNull Builder builder) {
        this.coordinate = builder.coordinate;
        this.type = builder.type;
        this.source = builder.source;
        this.magnitude = builder.magnitude;
        this.nwsOffice = builder.nwsOffice;
        this.text = builder.text;
        this.county = builder.county;
        this.city = builder.city;
        this.state = builder.state;
        this.issueTime = builder.issueTime;
    }

    /**
     * Forwards both arguments to the Builder constructor, so the same null checks apply.
     */
    @NonNull
    public static Builder builder(@NonNull LatLng coordinate, @NonNull String type) {
        return new Builder(coordinate, type);
    }

    /**
     * coordinate and type are final and fixed at construction. The optional setters chain, the
     * last call for a field wins, and build() may be called again to make more reports that share
     * the fixed values.
     */
    public static final class Builder {
        @NonNull public final LatLng coordinate;
        @NonNull public final String type;
        public String source;
        public String magnitude;
        public String nwsOffice;
        public String text;
        public String county;
        public String city;
        public String state;
        public Date issueTime;

        public Builder(LatLng coordinate, String type) {
            this.coordinate = Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        public LocalStormReport build() {
            return new LocalStormReport(this);
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder magnitude(String magnitude) {
            this.magnitude = magnitude;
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

        public Builder county(String county) {
            this.county = county;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        /**
         * Plain text stored as given, with no conversion to Placemark.State or any check of its
         * value.
         */
        public Builder state(String state) {
            this.state = state;
            return this;
        }

        /**
         * Stored as given. null leaves the report without an issue time.
         */
        public Builder issueTime(Date issueTime) {
            this.issueTime = issueTime;
            return this;
        }
    }
}
