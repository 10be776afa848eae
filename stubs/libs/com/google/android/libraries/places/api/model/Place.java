/*
 * Stand-in for Google Places (the served places 6.x lacks this API): one place the autocomplete widget hands back,
 * with the fields that were asked for through setPlaceFields; a field not asked for stays null.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    public enum Field {
        ID,
        NAME,
        LAT_LNG,
        ADDRESS
    }

    private final String name;
    private final String address;
    private final LatLng latLng;

    private Place(Builder builder) {
        this.name = builder.name;
        this.address = builder.address;
        this.latLng = builder.latLng;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public static final class Builder {
        private String name;
        private String address;
        private LatLng latLng;

        private Builder() {
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public Place build() {
            return new Place(this);
        }
    }
}
