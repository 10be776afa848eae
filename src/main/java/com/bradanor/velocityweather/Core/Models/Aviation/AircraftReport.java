/*
 * Immutable model of one aircraft weather report: a position, the kind of report, the flight
 * level, raw and decoded weather text, measured values, and three lists of sky, turbulence and
 * icing layers. Each of the four classes is built the same way. A static builder(...) factory
 * takes the required values, chainable setters fill the optional ones, and build() passes the
 * builder to a constructor that copies each field into a final field. In the builders, unset int
 * codes start at NO_DATA (-1). The exceptions are flightLevel, which starts at 0, and the required
 * codes passed to each builder's constructor. equals and hashCode cover every field of their
 * class, so reports and conditions can be compared by value and used as keys in hash-based
 * collections.
 */
package com.bradanor.velocityweather.Core.Models.Aviation;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.google.android.gms.maps.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

/**
 * Immutable report value whose fields are all public and final. The constructor sets them once
 * from an AircraftReport.Builder, and the three condition lists are never null after construction.
 */
@SuppressWarnings("WeakerAccess,unused")
public final class AircraftReport extends APIModel {

    /**
     * Sentinel for a report kind that was never set. The Builder starts reportType here, and it
     * lies outside the Type annotation's allowed set, so readers must check for it before treating
     * reportType as AIREP, PIREP or UrgentPIREP.
     */
    public static final int NO_DATA = -1;
    public static final int AIREP = 0;
    public static final int PIREP = 1;
    public static final int UrgentPIREP = 2;

    /**
     * Source-only annotation that lets lint check int arguments such as Builder.reportType against
     * the three report kinds. It leaves nothing at runtime, so any int still compiles and is
     * stored as given.
     */
    @IntDef({AIREP, PIREP, UrgentPIREP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    /**
     * Required and non-null. equals and hashCode dereference it without a null check, so a null
     * here would throw NullPointerException on comparison or hashing.
     */
    public final String identifier;
    /**
     * Required and non-null for the same reason as identifier.
     */
    public final LatLng coordinate;
    public final DataValue elevation;
    public final int reportType;
    /**
     * Plain int with no sentinel. A builder that never calls flightLevel leaves it at 0, which
     * cannot be told apart from an explicit 0.
     */
    public final int flightLevel;
    public final String rawText;
    public final String weatherEncoded;
    public final String weatherDecoded;
    /**
     * Each DataValue field may be null when the builder never set it. equals treats two nulls as
     * equal, and hashCode counts a null as 0.
     */
    public final DataValue temperature;
    public final DataValue visibility;
    public final DataValue windSpeed;
    public final DataValue windDirection;
    public final DataValue windVerticalGust;
    /**
     * Never null after construction; the constructor replaces a null builder list with an empty
     * one.
     */
    public final List<SkyCondition> skyConditions;
    public final List<TurbulenceCondition> turbulenceConditions;
    public final List<IcingCondition> icingConditions;

    public AircraftReport(@NonNull final AircraftReport.Builder builder) {
        //noinspection ConstantConditions
        this.identifier = builder.identifier;
        //noinspection ConstantConditions
        this.coordinate = builder.coordinate;
        this.elevation = builder.elevation;
        this.reportType = builder.reportType;
        this.flightLevel = builder.flightLevel;
        this.rawText = builder.rawText;
        this.weatherEncoded = builder.weatherEncoded;
        this.weatherDecoded = builder.weatherDecoded;
        this.temperature = builder.temperature;
        this.visibility = builder.visibility;
        this.windSpeed = builder.windSpeed;
        this.windDirection = builder.windDirection;
        this.windVerticalGust = builder.windVerticalGust;
        // Collections.unmodifiableList wraps the builder's list rather than copying it. Callers
        // cannot change skyConditions through this field, but later changes to the list handed to
        // the builder still show through. A null list becomes the shared immutable empty list. The
        // next two lines follow the same rule.
        this.skyConditions = builder.skyConditions != null ? Collections.unmodifiableList(builder.skyConditions) : Collections.emptyList();
        this.turbulenceConditions = builder.turbulenceConditions != null ? Collections.unmodifiableList(builder.turbulenceConditions) : Collections.emptyList();
        this.icingConditions = builder.icingConditions != null ? Collections.unmodifiableList(builder.icingConditions) : Collections.emptyList();
    }

    /**
     * Entry point for building a report. The two required values go in here; everything else is
     * set through the chainable Builder methods before build().
     */
    public static Builder builder(@NonNull final LatLng coordinate, @NonNull final String identifier) {
        return new Builder(coordinate, identifier);
    }

    /**
     * Compares the cheap int fields first, then the required identifier and coordinate, then each
     * nullable field, where two nulls count as equal. The list fields compare element by element
     * through each condition's own equals, so the same conditions in a different order make the
     * reports unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AircraftReport that = (AircraftReport) o;

        if (reportType != that.reportType) return false;
        if (flightLevel != that.flightLevel) return false;
        if (!identifier.equals(that.identifier)) return false;
        if (!coordinate.equals(that.coordinate)) return false;
        if (elevation != null ? !elevation.equals(that.elevation) : that.elevation != null)
            return false;
        if (rawText != null ? !rawText.equals(that.rawText) : that.rawText != null) return false;
        if (weatherEncoded != null ? !weatherEncoded.equals(that.weatherEncoded) : that.weatherEncoded != null)
            return false;
        if (weatherDecoded != null ? !weatherDecoded.equals(that.weatherDecoded) : that.weatherDecoded != null)
            return false;
        if (temperature != null ? !temperature.equals(that.temperature) : that.temperature != null)
            return false;
        if (visibility != null ? !visibility.equals(that.visibility) : that.visibility != null)
            return false;
        if (windSpeed != null ? !windSpeed.equals(that.windSpeed) : that.windSpeed != null)
            return false;
        if (windDirection != null ? !windDirection.equals(that.windDirection) : that.windDirection != null)
            return false;
        if (windVerticalGust != null ? !windVerticalGust.equals(that.windVerticalGust) : that.windVerticalGust != null)
            return false;
        if (skyConditions != null ? !skyConditions.equals(that.skyConditions) : that.skyConditions != null)
            return false;
        if (turbulenceConditions != null ? !turbulenceConditions.equals(that.turbulenceConditions) : that.turbulenceConditions != null)
            return false;
        return icingConditions != null ? icingConditions.equals(that.icingConditions) : that.icingConditions == null;
    }

    /**
     * Folds the same sixteen fields that equals compares, each multiplied in by 31, with a null
     * field adding 0, so equal reports always hash alike. Intermediate int overflow simply wraps
     * around.
     */
    @Override
    public int hashCode() {
        int result = identifier.hashCode();
        result = 31 * result + coordinate.hashCode();
        result = 31 * result + (elevation != null ? elevation.hashCode() : 0);
        result = 31 * result + reportType;
        result = 31 * result + flightLevel;
        result = 31 * result + (rawText != null ? rawText.hashCode() : 0);
        result = 31 * result + (weatherEncoded != null ? weatherEncoded.hashCode() : 0);
        result = 31 * result + (weatherDecoded != null ? weatherDecoded.hashCode() : 0);
        result = 31 * result + (temperature != null ? temperature.hashCode() : 0);
        result = 31 * result + (visibility != null ? visibility.hashCode() : 0);
        result = 31 * result + (windSpeed != null ? windSpeed.hashCode() : 0);
        result = 31 * result + (windDirection != null ? windDirection.hashCode() : 0);
        result = 31 * result + (windVerticalGust != null ? windVerticalGust.hashCode() : 0);
        result = 31 * result + (skyConditions != null ? skyConditions.hashCode() : 0);
        result = 31 * result + (turbulenceConditions != null ? turbulenceConditions.hashCode() : 0);
        result = 31 * result + (icingConditions != null ? icingConditions.hashCode() : 0);
        return result;
    }

    /**
     * One turbulence layer: frequency, intensity and type codes, plus optional base and top
     * values.
     */
    @SuppressWarnings("WeakerAccess")
    public static final class TurbulenceCondition {

        public static final int NEG = 0;
        public static final int OCCASIONAL = 1;
        public static final int CONTINUOUS = 2;
        /**
         * Default for frequency and intensity when the Builder's setters are not called. It is not
         * part of the Frequency set.
         */
        public static final int NO_DATA = -1;

        /**
         * Lint-only check for frequency arguments. NO_DATA is excluded, so it only reaches a
         * condition through the Builder's default.
         */
        @IntDef({NEG, OCCASIONAL, CONTINUOUS})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Frequency {

        }
        public final int frequency;

        public static final int ISOLATED = 0;
        public static final int SMTH_LGT = 1;
        public static final int LGT = 2;
        public static final int LGT_MOD = 3;
        public static final int MOD = 4;
        public static final int MOD_SEV = 5;
        public static final int SEV = 6;
        public static final int SEV_EXTM = 7;
        public static final int EXTM = 8;

        @IntDef({NEG, SMTH_LGT, LGT, MOD, MOD_SEV, SEV, SEV_EXTM, SEV_EXTM, EXTM})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Intensity {

        }
        public final int intensity;

        public final DataValue base;
        public final DataValue top;
        /**
         * Required code, fixed when the Builder is created and taken from the Type set.
         */
        public final int type;

        public static final int CAT = 0;
        public static final int CHOP = 1;
        public static final int LLWS = 2;
        public static final int MWAVE = 3;

        @IntDef({CAT, CHOP, LLWS, MWAVE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {

        }

        /**
         * Copies the five builder values as they stand. Later changes to the builder do not affect
         * a condition that was already built.
         */
        public TurbulenceCondition(@NonNull final TurbulenceCondition.Builder builder) {
            this.frequency = builder.frequency;
            this.intensity = builder.intensity;
            this.base = builder.base;
            this.top = builder.top;
            this.type = builder.type;
        }

        /**
         * The type must be given up front; frequency and intensity stay at NO_DATA until their
         * setters are called.
         */
        public static Builder builder(@Type final int type) {
            return new Builder(type);
        }

        /**
         * Two conditions are equal only when all three codes match and both bounds match, with
         * null matching only null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TurbulenceCondition that = (TurbulenceCondition) o;

            if (frequency != that.frequency) return false;
            if (intensity != that.intensity) return false;
            if (type != that.type) return false;
            if (base != null ? !base.equals(that.base) : that.base != null) return false;
            return top != null ? top.equals(that.top) : that.top == null;
        }

        /**
         * Example: type CAT (0) with nothing else set starts at frequency -1, then 31*-1 + -1 =
         * -32 after intensity, then -992 and -30752 after the null base and top, then 31*-30752 +
         * 0 = -953312 after type.
         */
        @Override
        public int hashCode() {
            int result = frequency;
            result = 31 * result + intensity;
            result = 31 * result + (base != null ? base.hashCode() : 0);
            result = 31 * result + (top != null ? top.hashCode() : 0);
            result = 31 * result + type;
            return result;
        }

        /**
         * Setters return this so calls can be chained. build() may be called more than once, and
         * each call gives a new condition from the builder's current values.
         */
        public static final class Builder {

            public int frequency;
            public int intensity;
            public DataValue base;
            public DataValue top;
            public final int type;

            public Builder(@Type final int type) {
                // Both start at NO_DATA (-1) so an unset value is not mistaken for NEG (0), which
                // is a real reported value.
                this.frequency = NO_DATA;
                this.intensity = NO_DATA;
                this.type = type;
            }

            /**
             * Null is allowed and is the default. A condition with a null base matches only
             * another condition whose base is also null.
             */
            public Builder base(@Nullable final DataValue base) {
                this.base = base;
                return this;
            }

            public TurbulenceCondition build() {
                return new TurbulenceCondition(this);
            }

            public Builder frequency(@Frequency final int frequency) {
                this.frequency = frequency;
                return this;
            }

            public Builder intensity(@Intensity final int intensity) {
                this.intensity = intensity;
                return this;
            }

            public Builder top(@Nullable final DataValue top) {
                this.top = top;
                return this;
            }
        }
    }

    /**
     * One icing layer: a required type code, an intensity code that defaults to NO_DATA, and
     * optional base and top values.
     */
    @SuppressWarnings("WeakerAccess")
    public static final class IcingCondition {
        public static final int NEG = 0;
        public static final int NEGclr = 1;
        /**
         * Default intensity for a Builder whose intensity setter is never called. Every named
         * intensity code is 0 or more, so -1 stays distinct from all of them.
         */
        public static final int NO_DATA = -1;

        @IntDef({NEG, NEGclr, RIME, MIXED, TRC, TRC_LIGHT, LGT, LGT_MOD, MOD, MOD_SEV, HVY, SEV})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {

        }
        public final int type;

        public static final int RIME = 0;
        public static final int CLEAR = 1;
        public static final int MIXED = 2;

        public static final int TRC = 2;
        public static final int TRC_LIGHT = 3;
        public static final int LGT = 4;
        public static final int LGT_MOD = 5;
        public static final int MOD = 6;
        public static final int MOD_SEV = 7;
        public static final int HVY = 8;
        public static final int SEV = 9;

        @IntDef({RIME, CLEAR, MIXED, TRC, TRC_LIGHT, LGT, LGT_MOD, MOD, MOD_SEV, HVY, SEV})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Intensity {

        }
        public final int intensity;

        public final DataValue base;
        public final DataValue top;

        /**
         * Copies the four builder values as they stand; the type is always the one given to the
         * Builder's constructor.
         */
        public IcingCondition(@NonNull final IcingCondition.Builder builder) {
            this.type = builder.type;
            this.intensity = builder.intensity;
            this.base = builder.base;
            this.top = builder.top;
        }

        public static Builder builder(@Type final int type) {
            return new IcingCondition.Builder(type);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            IcingCondition that = (IcingCondition) o;

            // Both codes are compared as plain ints, so two layers match only when both codes and
            // both bounds match.
            if (type != that.type) return false;
            if (intensity != that.intensity) return false;
            if (base != null ? !base.equals(that.base) : that.base != null) return false;
            return top != null ? top.equals(that.top) : that.top == null;
        }

        /**
         * Uses the same four fields as equals, in the same 31-multiplier pattern; a null bound
         * adds 0.
         */
        @Override
        public int hashCode() {
            int result = type;
            result = 31 * result + intensity;
            result = 31 * result + (base != null ? base.hashCode() : 0);
            result = 31 * result + (top != null ? top.hashCode() : 0);
            return result;
        }

        /**
         * Holds the type fixed from construction, while intensity, base and top can be set in any
         * order before build().
         */
        public static final class Builder {

            public final int type;
            public int intensity;
            public DataValue base;
            public DataValue top;

            public Builder(@Type final int type) {
                // Intensity starts at NO_DATA so a layer with no reported intensity is distinct
                // from every real intensity code.
                this.intensity = NO_DATA;
                this.type = type;
            }

            public Builder base(@Nullable final DataValue base) {
                this.base = base;
                return this;
            }

            public IcingCondition build() {
                return new IcingCondition(this);
            }

            public Builder intensity(@Intensity final int intensity) {
                this.intensity = intensity;
                return this;
            }

            public Builder top(@Nullable final DataValue top) {
                this.top = top;
                return this;
            }
        }
    }

    /**
     * One cloud layer: a required sky-cover code from SkyCover, plus optional base and top values.
     */
    @SuppressWarnings("WeakerAccess")
    public static final class SkyCondition {

        public static final int VMC = 0;
        public static final int VFR = 1;
        public static final int SKC = 2;
        public static final int CLR = 3;
        public static final int CAVOC = 4;
        public static final int FEW = 5;
        public static final int SCT = 6;
        public static final int BKN = 7;
        public static final int OVC = 8;
        public static final int OVX = 9;
        public static final int IFR = 10;
        public static final int IMC = 11;

        /**
         * Lint-only set of the twelve cover codes, numbered 0 to 11 with no gaps.
         */
        @IntDef({VMC, VFR, SKC, CLR, CAVOC, FEW, SCT, BKN, OVC, OVX, IFR, IMC})
        @Retention(RetentionPolicy.SOURCE)
        public @interface SkyCover {

        }
        public final int skyCover;

        public final DataValue base;
        public final DataValue top;

        /**
         * Copies the cover code and both bounds from the builder; base and top are null when their
         * setters were not called.
         */
        public SkyCondition(@NonNull final SkyCondition.Builder builder) {
            //noinspection ConstantConditions
            this.skyCover = builder.skyCover;
            this.base = builder.base;
            this.top = builder.top;
        }

        public static Builder builder(@SkyCover final int skyCover) {
            return new Builder(skyCover);
        }

        /**
         * Layers are equal when the cover code matches and each bound matches, with null matching
         * only null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SkyCondition that = (SkyCondition) o;

            if (skyCover != that.skyCover) return false;
            if (base != null ? !base.equals(that.base) : that.base != null) return false;
            return top != null ? top.equals(that.top) : that.top == null;
        }

        /**
         * Example: FEW (5) with a null base and top gives 5, then 31*5 + 0 = 155, then 31*155 + 0
         * = 4805.
         */
        @Override
        public int hashCode() {
            int result = skyCover;
            result = 31 * result + (base != null ? base.hashCode() : 0);
            result = 31 * result + (top != null ? top.hashCode() : 0);
            return result;
        }

        /**
         * The cover code is fixed at construction, so it has no setter; base and top stay null
         * unless set.
         */
        public static final class Builder {

            public final int skyCover;
            public DataValue base;
            public DataValue top;

            public Builder(@SkyCover final int skyCover) {
                this.skyCover = skyCover;
            }

            public Builder base(@Nullable final DataValue base) {
                this.base = base;
                return this;
            }

            public SkyCondition build() {
                return new SkyCondition(this);
            }

            public Builder top(@Nullable final DataValue top) {
                this.top = top;
                return this;
            }
        }

    }

    /**
     * Mutable collector for AircraftReport fields. coordinate and identifier are final and set by
     * the constructor. Everything else is optional and stays null, 0 or NO_DATA until its setter
     * is called.
     */
    public static final class Builder {
        public final String identifier;
        public final LatLng coordinate;
        public DataValue elevation;
        public int reportType;
        public int flightLevel;
        public String rawText;
        public String weatherEncoded;
        public String weatherDecoded;
        public DataValue temperature;
        public DataValue visibility;
        public DataValue windSpeed;
        public DataValue windDirection;
        public DataValue windVerticalGust;
        public List<SkyCondition> skyConditions;
        public List<TurbulenceCondition> turbulenceConditions;
        public List<IcingCondition> icingConditions;

        public Builder(@NonNull final LatLng coordinate, @NonNull final String identifier) {
            // reportType starts at NO_DATA so an unset kind is not mistaken for AIREP, which is 0.
            // flightLevel gets no such sentinel and stays at 0.
            this.reportType = NO_DATA;
            this.coordinate = coordinate;
            this.identifier = identifier;
        }

        /**
         * Each call makes a new report from the current builder values. The condition lists are
         * shared with this builder, not copied, so changing one of those lists after build changes
         * what the built report shows.
         */
        public AircraftReport build() {
            return new AircraftReport(this);
        }

        public Builder elevation(@Nullable final DataValue elevation) {
            this.elevation = elevation;
            return this;
        }

        public Builder flightLevel(final int flightLevel) {
            this.flightLevel = flightLevel;
            return this;
        }

        /**
         * The list is stored as given. null is allowed and becomes an empty list in the built
         * report; the same holds for the other two list setters.
         */
        public Builder icingConditions(@Nullable final List<IcingCondition> icingConditions) {
            this.icingConditions = icingConditions;
            return this;
        }
        public Builder rawText(@Nullable final String rawText) {
            this.rawText = rawText;
            return this;
        }

        /**
         * Only lint checks the value against Type; at runtime any int, including NO_DATA, is
         * stored unchanged.
         */
        public Builder reportType(@AircraftReport.Type final int reportType) {
            this.reportType = reportType;
            return this;
        }

        public Builder skyConditions(@Nullable final List<SkyCondition> skyConditions) {
            this.skyConditions = skyConditions;
            return this;
        }

        public Builder temperature(@Nullable final DataValue temperature) {
            this.temperature = temperature;
            return this;
        }

        public Builder turbulenceConditions(@Nullable final List<TurbulenceCondition> turbulenceConditions) {
            this.turbulenceConditions = turbulenceConditions;
            return this;
        }

        public Builder visibility(@Nullable final DataValue visibility) {
            this.visibility = visibility;
            return this;
        }

        public Builder weatherDecoded(@Nullable final String weatherDecoded) {
            this.weatherDecoded = weatherDecoded;
            return this;
        }

        public Builder weatherEncoded(@Nullable final String weatherEncoded) {
            this.weatherEncoded = weatherEncoded;
            return this;
        }

        public Builder windDirection(@Nullable final DataValue windDirection) {
            this.windDirection = windDirection;
            return this;
        }

        public Builder windSpeed(@Nullable final DataValue windSpeed) {
            this.windSpeed = windSpeed;
            return this;
        }

        public Builder windVerticalGust(@Nullable final DataValue windVerticalGust) {
            this.windVerticalGust = windVerticalGust;
            return this;
        }
    }
}
