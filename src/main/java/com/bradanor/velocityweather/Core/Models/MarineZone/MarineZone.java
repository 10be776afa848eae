/*
 * The marine zones an NWS office forecasts for: the office's name, id and position, and the zone
 * ids. Built through MarineZone.builder(); fields never set stay null.
 */
package com.bradanor.velocityweather.Core.Models.MarineZone;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIModel;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Every field comes straight from the builder with no checks, so any of the four may be null,
 * including coordinate.
 */
public final class MarineZone extends APIModel {
    @Nullable public final String nwsOfficeName;
    @Nullable public final String nwsOfficeId;
    @Nullable public final LatLng coordinate;
    /**
     * This is the List object given to the builder's zones setter, not a copy. Changes made to
     * that list after build() show in this model.
     */
    @Nullable public final List<String> zones;

    public MarineZone(@NonNull Builder builder) {
        this.nwsOfficeName = builder.nwsOfficeName;
        this.nwsOfficeId = builder.nwsOfficeId;
        this.coordinate = builder.coordinate;
        this.zones = builder.zones;
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter assigns one field and returns this for chaining, and the last call wins. build()
     * can be called repeatedly, each time making a new MarineZone from the current values.
     */
    public static final class Builder {
        public String nwsOfficeName;
        public String nwsOfficeId;
        public LatLng coordinate;
        public List<String> zones;

        public MarineZone build() {
            return new MarineZone(this);
        }

        public Builder nwsOfficeName(String nwsOfficeName) {
            this.nwsOfficeName = nwsOfficeName;
            return this;
        }

        public Builder nwsOfficeId(String nwsOfficeId) {
            this.nwsOfficeId = nwsOfficeId;
            return this;
        }

        public Builder coordinate(LatLng coordinate) {
            this.coordinate = coordinate;
            return this;
        }

        public Builder zones(List<String> zones) {
            this.zones = zones;
            return this;
        }
    }
}
