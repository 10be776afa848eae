/*
 * A geocoded place: its coordinate and city (or locality), with the optional address parts the
 * geocoder returned (region, US state, county, country, street, postal code, population and rank).
 * fullName is derived once at construction, as "city, state, country" from the parts present, or
 * the address when there is no city. Built through the two builder factories.
 */
package com.bradanor.velocityweather.Core.Models.Miscellaneous;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.bradanor.velocityweather.Utilities.TextUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Placemark extends APIModel {

    /**
     * The US states, the District of Columbia and the territories, by postal code.
     */
    public enum State {
        AL("Alabama"), AK("Alaska"), AZ("Arizona"), AR("Arkansas"), CA("California"),
        CO("Colorado"), CT("Connecticut"), DE("Delaware"), DC("District of Columbia"),
        FL("Florida"), GA("Georgia"), HI("Hawaii"), ID("Idaho"), IL("Illinois"), IN("Indiana"),
        IA("Iowa"), KS("Kansas"), KY("Kentucky"), LA("Louisiana"), ME("Maine"), MD("Maryland"),
        MA("Massachusetts"), MI("Michigan"), MN("Minnesota"), MS("Mississippi"), MO("Missouri"),
        MT("Montana"), NE("Nebraska"), NV("Nevada"), NH("New Hampshire"), NJ("New Jersey"),
        NM("New Mexico"), NY("New York"), NC("North Carolina"), ND("North Dakota"), OH("Ohio"),
        OK("Oklahoma"), OR("Oregon"), PA("Pennsylvania"), RI("Rhode Island"),
        SC("South Carolina"), SD("South Dakota"), TN("Tennessee"), TX("Texas"), UT("Utah"),
        VT("Vermont"), VA("Virginia"), WA("Washington"), WV("West Virginia"), WI("Wisconsin"),
        WY("Wyoming"), AS("American Samoa"), GU("Guam"), MP("Northern Mariana Islands"),
        PR("Puerto Rico"), VI("U.S. Virgin Islands");

        @NonNull private final String longName;

        State(@NonNull String longName) {
            this.longName = longName;
        }

        /**
         * The two-letter postal code, e.g. "AL".
         */
        @NonNull
        public String getShortName() {
            return name();
        }

        /**
         * The full name, e.g. "Alabama".
         */
        @NonNull
        @Override
        public String toString() {
            return longName;
        }
    }

    @NonNull public final LatLng coordinate;
    /**
     * The city, or the locality the builder was given (empty for address results).
     */
    @NonNull public final String city;
    @NonNull public final String fullName;
    @Nullable public final String address;
    @Nullable public final String regionCode;
    @Nullable public final State state;
    @Nullable public final String region;
    @Nullable public final String countryCode;
    @Nullable public final String country;
    @Nullable public final String countyCode;
    @Nullable public final String county;
    public final int population;
    public final int rank;
    @Nullable public final String street;
    @Nullable public final String postal;

    public Placemark(@NonNull Builder builder) {
        this.coordinate = builder.coordinate;
        this.city = builder.city;
        this.address = builder.address;
        this.regionCode = builder.regionCode;
        this.state = builder.state;
        this.region = builder.region;
        this.countryCode = builder.countryCode;
        this.country = builder.country;
        this.countyCode = builder.countyCode;
        this.county = builder.county;
        this.population = builder.population;
        this.rank = builder.rank;
        this.street = builder.street;
        this.postal = builder.postal;
        this.fullName = buildFullName();
    }

    /**
     * Starts a placemark of a city result.
     */
    @NonNull
    public static Builder builder(@NonNull LatLng coordinate, @NonNull String city) {
        return new Builder(coordinate, city, null);
    }

    /**
     * Starts a placemark of an address result.
     */
    @NonNull
    public static Builder builder(@NonNull LatLng coordinate, @NonNull String locality, @NonNull String address) {
        return new Builder(coordinate, locality, address);
    }

    /**
     * The US state with the given postal code, ignoring case, or null for null or any other code.
     */
    @Nullable
    public static State getState(@Nullable String code) {
        if (code == null) {
            return null;
        }
        try {
            return State.valueOf(code.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * "city, state code (or region), country" from the parts present, e.g.
     * "Huntsville, AL, United States"; the address when there is no city.
     */
    @NonNull
    private String buildFullName() {
        if (city.isEmpty() && address != null) {
            return address;
        }
        List<String> parts = new ArrayList<>();
        parts.add(city);
        String area = state != null ? state.getShortName() : region;
        if (!TextUtils.isEmpty(area)) {
            parts.add(area);
        }
        if (!TextUtils.isEmpty(country)) {
            parts.add(country);
        }
        return String.join(", ", parts);
    }

    public static final class Builder {
        @NonNull public final LatLng coordinate;
        @NonNull public final String city;
        public String address;
        public String regionCode;
        public State state;
        public String region;
        public String countryCode;
        public String country;
        public String countyCode;
        public String county;
        public int population;
        public int rank;
        public String street;
        public String postal;

        public Builder(LatLng coordinate, String city, String address) {
            this.coordinate = Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
            this.city = Preconditions.checkNotNull(city, "city cannot be null");
            this.address = address;
        }

        public Placemark build() {
            return new Placemark(this);
        }

        public Builder regionCode(String regionCode) {
            this.regionCode = regionCode;
            return this;
        }

        public Builder state(State state) {
            this.state = state;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public Builder countryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder countyCode(String countyCode) {
            this.countyCode = countyCode;
            return this;
        }

        public Builder county(String county) {
            this.county = county;
            return this;
        }

        public Builder population(int population) {
            this.population = population;
            return this;
        }

        public Builder rank(int rank) {
            this.rank = rank;
            return this;
        }

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Builder postal(String postal) {
            this.postal = postal;
            return this;
        }
    }
}
