/*
 * Holds one AIRMET, SIGMET or outlook advisory as an immutable value: callers start with
 * builder(type), set optional fields through chained setters, and build() passes the Builder to
 * the constructor, which reads each field into a final one. Categories such as message type,
 * hazard type, hazard severity and geometry are plain int constants, and source-only IntDef
 * annotations let lint check them at compile time. equals and hashCode use the same sixteen
 * fields, so equal instances give equal hash codes.
 */
package com.bradanor.velocityweather.Core.Models.Aviation;

import androidx.annotation.IntDef;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.google.android.gms.maps.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

/**
 * Representation of an AIRMET/SIGMET.
 */
public final class AirSigMet extends APIModel {

    /**
     * Value used when no data has been set.
     */
    public static final int NO_DATA = -1;
    /**
     * Airmet message type.
     */
    public static final int AIRMET = 0;
    /**
     * Sigmet message type.
     */
    public static final int SIGMET = 1;
    /**
     * Outlook message type.
     */
    public static final int OUTLOOK = 2;

    /**
     * Message type
     */
    @IntDef( {
            // Lint accepts only the constants listed here where a value is marked @Type;
            // RetentionPolicy.SOURCE drops the annotation at compile time, so nothing is checked
            // at run time.
            AIRMET,
            SIGMET
    } )
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    /**
     * Point geometry type
     */
    public static final int POINT = 0;
    /**
     * Line geometry type
     */
    public static final int LINESTRING = 1;
    /**
     * Polygon geometry type
     */
    public static final int POLYGON = 2;

    /**
     * Geometry
     */
    @IntDef( {
            // POINT, LINESTRING and POLYGON run from 0 to 2, while a builder that never sets
            // geometryType carries NO_DATA (-1), which is not in this list.
            POINT,
            LINESTRING,
            POLYGON
    } )
    @Retention(RetentionPolicy.SOURCE)
    public @interface GeometryType {}

    /**
     * AIRMET Types
     */
    public static final int TURB = 2;

    /**
     * Hazard type value; its number 3 also equals MOD_SEV, so it has meaning only when read from
     * hazardType.
     */
    public static final int ICE = 3;

    /**
     * Hazard type value; 1 is also LT_MOD, the same overlap between hazard and severity numbers.
     */
    public static final int IFR = 1;

    /**
     * SIGMET types
     */
    public static final int UNKNOWN = 13;
    /**
     * Light to moderate severity
     */
    public static final int LT_MOD = 1;
    /**
     * Moderate to severe severity
     */
    public static final int MOD_SEV = 3;
    /**
     * Moderate severity
     */
    public static final int MOD = 2;
    /**
     * Severe severity
     */
    public static final int SEV = 4;
    /**
     * Thunderstorm with hail
     */
    public static final int TSGR = 12;
    /**
     * Volcanic ash
     */
    public static final int ASH = 5;
    /**
     * Dust storm
     */
    public static final int DS = 6;
    /**
     * Mountain wave
     */
    public static final int MTW = 7;
    /**
     * Radioactive cloud
     */
    public static final int RDOACT_CLD = 8;
    /**
     * Sandstorm
     */
    public static final int SS = 9;
    /**
     * Tropical cyclone
     */
    public static final int  TC = 10;
    /**
     * Thunderstorm
     */
    public static final int TS = 11;
    /**
     * Severity for no hazard; 0 is also MTN_OBSCN, which belongs to the hazard-type set instead.
     */
    public static final int  NONE = 0;
    /**
     * Hazard type with the same value 4 as SEV; hazard types and severities share one int range,
     * so the field that holds a value decides what it means.
     */
    public static final int  CONVECTIVE = 4;
    public static final int  MTN_OBSCN = 0;

    /**
     * Severity scale for hazardSeverity, from NONE (0) up to SEV (4).
     */
    @IntDef( {
                NONE,
                LT_MOD,
                MOD,
                MOD_SEV,
                SEV
            } )
    @Retention(RetentionPolicy.SOURCE)
    public @interface HazardSeverity {}


    /**
     * These fourteen hazard type codes cover 0 to 13 with no gaps.
     */
    @IntDef( {
            MTN_OBSCN,
            IFR,
            TURB,
            ICE,
            CONVECTIVE,
            ASH,
            DS,
            MTW,
            RDOACT_CLD,
            SS,
            TC,
            TS,
            TSGR,
            UNKNOWN
    } )

    @Retention(RetentionPolicy.SOURCE)
    public @interface HazardType {}

    /**
     * The message type is fixed when the Builder is created, and no setter can change it.
     */
    public final int type;
    public final String regionId;
    public final String regionName;
    public final String icaoId;
    /**
     * The validity bounds are kept as strings exactly as given; nothing here parses or orders
     * them, so equals compares them as text.
     */
    public final String validBegin;
    public final String validEnd;
    public final String rawText;
    public final DataValue altitudeMin;
    public final DataValue altitudeMax;
    /**
     * This holds NO_DATA (-1) when the builder never set it, and so do hazardSeverity and
     * geometryType.
     */
    public final int hazardType;
    public final String hazardQualifier;
    public final int hazardSeverity;
    public final DataValue movementDirection;
    public final DataValue movementSpeed;
    /**
     * This is never null, because the constructor substitutes an empty list when none was given.
     */
    public final List<LatLng> geometryCoordinates;
    public final int geometryType;

    /**
     * Same as new Builder(type); Builder.type is final, so the type cannot change later.
     */
    public static Builder builder(final int type) {
        return new Builder(type);
    }

    /**
     * Reads the builder's fields at this moment, so later setter calls on the same builder do not
     * affect this instance, except through the shared coordinate list.
     */
    public AirSigMet(final Builder builder) {
        this.type = builder.type;
        this.regionId = builder.regionId;
        this.regionName = builder.regionName;
        this.icaoId = builder.icaoId;
        this.validBegin = builder.validBegin;
        this.validEnd = builder.validEnd;
        this.rawText = builder.rawText;
        this.altitudeMin = builder.altitudeMin;
        this.altitudeMax = builder.altitudeMax;
        this.hazardType = builder.hazardType;
        this.hazardQualifier = builder.hazardQualifier;
        this.hazardSeverity = builder.hazardSeverity;
        this.movementDirection = builder.movementDirection;
        this.movementSpeed = builder.movementSpeed;
        this.geometryType = builder.geometryType;
        // unmodifiableList wraps the builder's list without copying it, so the list cannot be
        // modified through this object, yet changes made to the original list still show here.
        this.geometryCoordinates = builder.geometryCoordinates != null
                ? Collections.unmodifiableList( builder.geometryCoordinates )
                : Collections.<LatLng>emptyList();
    }

    /**
     * Mutable accumulator; each setter returns this for chaining, and build() can be called more
     * than once to make separate instances from the same values.
     */
    public static final class Builder {
        public final int type;
        public String regionId;
        public String regionName;
        public String icaoId;
        public String validBegin;
        public String validEnd;
        public String rawText;
        public DataValue altitudeMin;
        public DataValue altitudeMax;
        /**
         * The int fields default to NO_DATA rather than 0, because 0 is a real value (MTN_OBSCN,
         * NONE, POINT).
         */
        public int hazardType = NO_DATA;
        public String hazardQualifier;
        public int hazardSeverity = NO_DATA;
        public DataValue movementDirection;
        public DataValue movementSpeed;
        public List geometryCoordinates;
        public int geometryType = NO_DATA;

        public Builder(final int type) {
            this.type = type;
        }

        public AirSigMet build() {
            return new AirSigMet(this);
        }

        public Builder regionId(final String regionId) {
            this.regionId = regionId;
            return this;
        }

        public Builder regionName(final String regionName) {
            this.regionName = regionName;
            return this;
        }

        public Builder icaoId(final String icaoId) {
            this.icaoId = icaoId;
            return this;
        }

        public Builder validBegin(final String validBegin) {
            this.validBegin = validBegin;
            return this;
        }

        public Builder validEnd(final String validEnd) {
            this.validEnd = validEnd;
            return this;
        }

        public Builder rawText(final String rawText) {
            this.rawText = rawText;
            return this;
        }

        public Builder altitudeMin(final DataValue altitudeMin) {
            this.altitudeMin = altitudeMin;
            return this;
        }

        public Builder altitudeMax(final DataValue altitudeMax) {
            this.altitudeMax = altitudeMax;
            return this;
        }

        public Builder hazardType(final int hazardType) {
            this.hazardType = hazardType;
            return this;
        }

        public Builder hazardQualifier(final String hazardQualifier) {
            this.hazardQualifier = hazardQualifier;
            return this;
        }

        public Builder hazardSeverity(final int hazardSeverity) {
            this.hazardSeverity = hazardSeverity;
            return this;
        }

        public Builder movementDirection(final DataValue movementDirection) {
            this.movementDirection = movementDirection;
            return this;
        }

        public Builder movementSpeed(final DataValue movementSpeed) {
            this.movementSpeed = movementSpeed;
            return this;
        }

        /**
         * Stores into geometryCoordinates; the list is shared with, not copied into, each instance
         * built afterwards.
         */
        public Builder coordinates(final List<LatLng> coordinates) {
            this.geometryCoordinates = coordinates;
            return this;
        }

        /**
         * Sets geometryType only; despite the parameter name, it leaves the final message type
         * alone.
         */
        public Builder geometryType(final int type) {
            this.geometryType = type;
            return this;
        }
    }

    /**
     * Compares the four int fields first, then each reference field with a null-safe check, so two
     * nulls match but null never matches a value.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final AirSigMet airSigMet = (AirSigMet) o;

        if (type != airSigMet.type)
            return false;
        if (hazardType != airSigMet.hazardType)
            return false;
        if (hazardSeverity != airSigMet.hazardSeverity)
            return false;
        if (geometryType != airSigMet.geometryType)
            return false;
        // Each check reads: if our field is non-null, use its equals; otherwise the other object's
        // field must be null too.
        if (regionId != null ? !regionId.equals(airSigMet.regionId) : airSigMet.regionId != null)
            return false;
        if (regionName != null ? !regionName.equals(airSigMet.regionName) :
                airSigMet.regionName != null)
            return false;
        if (icaoId != null ? !icaoId.equals(airSigMet.icaoId) : airSigMet.icaoId != null)
            return false;
        if (validBegin != null ? !validBegin.equals(airSigMet.validBegin) :
                airSigMet.validBegin != null)
            return false;
        if (validEnd != null ? !validEnd.equals(airSigMet.validEnd) : airSigMet.validEnd != null)
            return false;
        if (rawText != null ? !rawText.equals(airSigMet.rawText) : airSigMet.rawText != null)
            return false;
        if (altitudeMin != null ? !altitudeMin.equals(airSigMet.altitudeMin) :
                airSigMet.altitudeMin != null)
            return false;
        if (altitudeMax != null ? !altitudeMax.equals(airSigMet.altitudeMax) :
                airSigMet.altitudeMax != null)
            return false;
        if (hazardQualifier != null ? !hazardQualifier.equals(airSigMet.hazardQualifier) :
                airSigMet.hazardQualifier != null)
            return false;
        if (movementDirection != null ?
                !movementDirection.equals(airSigMet.movementDirection) :
                airSigMet.movementDirection != null)
            return false;
        if (movementSpeed != null ? !movementSpeed.equals(airSigMet.movementSpeed) :
                airSigMet.movementSpeed != null)
            return false;
        // List equality goes element by element and depends on order, so the same points in
        // another order are not equal; geometryCoordinates is non-null after construction, so the
        // first branch is taken.
        return geometryCoordinates != null ?
                geometryCoordinates.equals( airSigMet.geometryCoordinates ) :
                airSigMet.geometryCoordinates == null;

    }

    /**
     * Folds the same fields as equals in a fixed order with the usual multiply-by-31 step; null
     * references add 0, and int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        // Example: with type SIGMET (1) and regionId null, the next step gives 31*1+0 = 31, and a
        // null regionName then gives 961.
        int result = type;
        result = 31 * result + (regionId != null ? regionId.hashCode() : 0);
        result = 31 * result + (regionName != null ? regionName.hashCode() : 0);
        result = 31 * result + (icaoId != null ? icaoId.hashCode() : 0);
        result = 31 * result + (validBegin != null ? validBegin.hashCode() : 0);
        result = 31 * result + (validEnd != null ? validEnd.hashCode() : 0);
        result = 31 * result + (rawText != null ? rawText.hashCode() : 0);
        result = 31 * result + (altitudeMin != null ? altitudeMin.hashCode() : 0);
        result = 31 * result + (altitudeMax != null ? altitudeMax.hashCode() : 0);
        result = 31 * result + hazardType;
        result = 31 * result + (hazardQualifier != null ? hazardQualifier.hashCode() : 0);
        result = 31 * result + hazardSeverity;
        result = 31 * result + (movementDirection != null ? movementDirection.hashCode() : 0);
        result = 31 * result + (movementSpeed != null ? movementSpeed.hashCode() : 0);
        result = 31 * result + geometryType;
        // An empty coordinate list still adds 1, not 0, because List.hashCode starts from 1.
        result = 31 * result + (geometryCoordinates != null ? geometryCoordinates.hashCode() : 0);
        return result;
    }
}
