/*
 * Holds one decoded aviation forecast report for a station as value objects with final fields,
 * assembled through builders. A TAF.Builder is created with a coordinate and an identifier and
 * filled with station-level strings and values. It is then given a list of Forecast objects, each
 * made by its own Forecast.Builder, which in turn takes lists of SkyCondition, IcingCondition and
 * TurbulenceCondition built the same way. Each build() passes its builder to a constructor that
 * reads every field once; list fields become read-only views, and a null list becomes an empty
 * one. Every class defines field-by-field equals and a matching hashCode that multiplies by 31, so
 * whole reports compare by value.
 */
package com.bradanor.velocityweather.Core.Models.Aviation;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.google.android.gms.maps.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

/**
 * Station-level report holding identification, position, times, raw text and the ordered list of
 * forecast periods. All fields are final and set only from a TAF.Builder; the class declares no
 * behaviour beyond construction and value equality.
 */
@SuppressWarnings({"unused", "SameParameterValue"})
public final class TAF extends APIModel {

    // One forecast period within the report. Strings and DataValue fields stay null when the
    // builder never set them, while the three condition lists are never null after construction.
    public static final class Forecast {

        /**
         * Marker for ints that should hold one of the change indicator constants below. It lists
         * no allowed values and, with SOURCE retention, is not present at run time, so any int is
         * accepted.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ChangeIndicator {}
        /** Change indicator value indicating there is no data */
        public static final int NO_DATA = -1;
        /** Change indicator value indicating temporary conditions */
        public static final int TEMPORARY = 0;
        /** Change indicator value indicating becoming conditions */
        public static final int BECOMING = 1;
        /** Change indicator value indicating from conditions */
        public static final int FROM = 2;
        /** Change indicator value indicating probability of given conditions */
        public static final int PROBABILITY = 3;

        /**
         * Kept alongside the encoded and decoded weather strings; all three are stored as given
         * and may be null.
         */
        public final String undecodedRawText;
        public final String weatherEncoded;
        public final String weatherDecoded;
        /**
         * Meant to hold NO_DATA, TEMPORARY, BECOMING, FROM or PROBABILITY; any int the builder
         * holds passes through unchecked.
         */
        @ChangeIndicator public final int changeIndicatorValue;
        public final String changeIndicatorTime;
        public final DataValue changeIndicatorProbability;
        public final DataValue windSpeed;
        public final DataValue windDirection;
        /**
         * A plain float rather than a DataValue, so an unset gust cannot be told apart from a gust
         * of 0: both read 0.0f.
         */
        public final float windGust;
        public final DataValue windShear;
        public final DataValue windShearHeight;
        public final DataValue windShearDirection;
        public final DataValue visibility;
        public final String temperatureTime;
        public final DataValue temperatureSurface;
        public final DataValue temperatureMin;
        public final DataValue temperatureMax;
        public final DataValue altimeter;
        /**
         * Period bounds kept as strings; nothing here parses them or relates them to the
         * report-level validBegin and validEnd on TAF.
         */
        public final String validBegin;
        public final String validEnd;
        /**
         * Plain int copied from the builder, which leaves it at 0 when flightCategory is never
         * called; no constants for its values are declared here.
         */
        public final int flightCategory;
        public final List<TAF.Forecast.SkyCondition> skyConditions;
        public final List<TAF.Forecast.IcingCondition> icingConditions;
        public final List<TAF.Forecast.TurbulenceCondition> turbulenceConditions;

        /**
         * Reads each builder field once, and the builder itself is not kept. The three lists are
         * wrapped, not copied: Collections.unmodifiableList returns a read-only view, so changing
         * the list given to the builder after build() still changes what this forecast reports.
         */
        public Forecast(TAF.Forecast.Builder builder) {
            undecodedRawText = builder.undecodedRawText;
            weatherEncoded = builder.weatherEncoded;
            weatherDecoded = builder.weatherDecoded;
            changeIndicatorValue = builder.changeIndicatorValue;
            changeIndicatorTime = builder.changeIndicatorTime;
            changeIndicatorProbability = builder.changeIndicatorProbability;
            windSpeed = builder.windSpeed;
            windDirection = builder.windDirection;
            windGust = builder.windGust;
            windShear = builder.windShear;
            windShearHeight = builder.windShearHeight;
            windShearDirection = builder.windShearDirection;
            visibility = builder.visibility;
            temperatureTime = builder.temperatureTime;
            temperatureSurface = builder.temperatureSurface;
            temperatureMin = builder.temperatureMin;
            temperatureMax = builder.temperatureMax;
            altimeter = builder.altimeter;
            validBegin = builder.validBegin;
            validEnd = builder.validEnd;
            flightCategory = builder.flightCategory;
            // A null list becomes the shared empty list, which lets equals and hashCode call
            // methods on the lists without null checks. A supplied list is exposed read-only but
            // stays backed by the caller's instance.
            skyConditions = builder.skyConditions != null ? Collections.unmodifiableList(builder.skyConditions) : Collections.<TAF.Forecast.SkyCondition>emptyList();
            icingConditions = builder.icingConditions != null ? Collections.unmodifiableList(builder.icingConditions) : Collections.<TAF.Forecast.IcingCondition>emptyList();
            turbulenceConditions = builder.turbulenceConditions != null ? Collections.unmodifiableList(builder.turbulenceConditions) : Collections.<TAF.Forecast.TurbulenceCondition>emptyList();
        }

        /**
         * Entry point for building a forecast; each call returns a fresh builder with
         * changeIndicatorValue at NO_DATA and every other field at its Java default.
         */
        static public TAF.Forecast.Builder builder() {
            return new TAF.Forecast.Builder();
        }

        /**
         * Compares all 24 fields. Primitives are checked first, then the three lists, then each
         * nullable String or DataValue, where two nulls count as equal and one null does not.
         * DataValue fields rely on DataValue.equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Forecast is final, so this getClass check matches only other Forecast instances.
            if (o == null || getClass() != o.getClass()) return false;

            Forecast forecast = (Forecast) o;

            if (changeIndicatorValue != forecast.changeIndicatorValue) return false;
            // Float.compare is used rather than ==, so NaN equals NaN and 0.0f differs from -0.0f;
            // this keeps equals reflexive when the gust is NaN.
            if (Float.compare(forecast.windGust, windGust) != 0) return false;
            if (flightCategory != forecast.flightCategory) return false;
            // The lists are never null after construction, so equals is called on them directly.
            // List.equals is order-sensitive, so the same sky layers in a different order make two
            // forecasts unequal.
            if (!skyConditions.equals(forecast.skyConditions)) return false;
            if (!icingConditions.equals(forecast.icingConditions)) return false;
            if (!turbulenceConditions.equals(forecast.turbulenceConditions))
                return false;
            if (undecodedRawText != null ? !undecodedRawText.equals(forecast.undecodedRawText) : forecast.undecodedRawText != null)
                return false;
            if (weatherEncoded != null ? !weatherEncoded.equals(forecast.weatherEncoded) : forecast.weatherEncoded != null)
                return false;
            if (weatherDecoded != null ? !weatherDecoded.equals(forecast.weatherDecoded) : forecast.weatherDecoded != null)
                return false;
            if (changeIndicatorTime != null ? !changeIndicatorTime.equals(forecast.changeIndicatorTime) : forecast.changeIndicatorTime != null)
                return false;
            if (changeIndicatorProbability != null ? !changeIndicatorProbability.equals(forecast.changeIndicatorProbability) : forecast.changeIndicatorProbability != null)
                return false;
            if (windSpeed != null ? !windSpeed.equals(forecast.windSpeed) : forecast.windSpeed != null)
                return false;
            if (windDirection != null ? !windDirection.equals(forecast.windDirection) : forecast.windDirection != null)
                return false;
            if (windShear != null ? !windShear.equals(forecast.windShear) : forecast.windShear != null)
                return false;
            if (windShearHeight != null ? !windShearHeight.equals(forecast.windShearHeight) : forecast.windShearHeight != null)
                return false;
            if (windShearDirection != null ? !windShearDirection.equals(forecast.windShearDirection) : forecast.windShearDirection != null)
                return false;
            if (visibility != null ? !visibility.equals(forecast.visibility) : forecast.visibility != null)
                return false;
            if (temperatureTime != null ? !temperatureTime.equals(forecast.temperatureTime) : forecast.temperatureTime != null)
                return false;
            if (temperatureSurface != null ? !temperatureSurface.equals(forecast.temperatureSurface) : forecast.temperatureSurface != null)
                return false;
            if (temperatureMin != null ? !temperatureMin.equals(forecast.temperatureMin) : forecast.temperatureMin != null)
                return false;
            if (temperatureMax != null ? !temperatureMax.equals(forecast.temperatureMax) : forecast.temperatureMax != null)
                return false;
            if (altimeter != null ? !altimeter.equals(forecast.altimeter) : forecast.altimeter != null)
                return false;
            if (validBegin != null ? !validBegin.equals(forecast.validBegin) : forecast.validBegin != null)
                return false;
            return validEnd != null ? validEnd.equals(forecast.validEnd) : forecast.validEnd == null;

        }

        /**
         * Folds the same 24 fields as equals, in a different order, as result = 31 * result +
         * fieldHash. A null reference contributes 0, and int overflow simply wraps.
         */
        @SuppressWarnings("NonFinalFieldReferencedInHashCode")
        @Override
        public int hashCode() {
            int result = skyConditions.hashCode();
            result = 31 * result + icingConditions.hashCode();
            result = 31 * result + turbulenceConditions.hashCode();
            result = 31 * result + (undecodedRawText != null ? undecodedRawText.hashCode() : 0);
            result = 31 * result + (weatherEncoded != null ? weatherEncoded.hashCode() : 0);
            result = 31 * result + (weatherDecoded != null ? weatherDecoded.hashCode() : 0);
            result = 31 * result + changeIndicatorValue;
            result = 31 * result + (changeIndicatorTime != null ? changeIndicatorTime.hashCode() : 0);
            result = 31 * result + (changeIndicatorProbability != null ? changeIndicatorProbability.hashCode() : 0);
            result = 31 * result + (windSpeed != null ? windSpeed.hashCode() : 0);
            result = 31 * result + (windDirection != null ? windDirection.hashCode() : 0);
            // Both 0.0f and -0.0f fail the != +0.0f test and contribute 0. Other values contribute
            // their IEEE bit pattern; for example, a gust of 1.0f adds Float.floatToIntBits(1.0f)
            // = 1065353216. Forecasts that are equal under Float.compare always get the same
            // contribution here.
            result = 31 * result + (windGust != +0.0f ? Float.floatToIntBits(windGust) : 0);
            result = 31 * result + (windShear != null ? windShear.hashCode() : 0);
            result = 31 * result + (windShearHeight != null ? windShearHeight.hashCode() : 0);
            result = 31 * result + (windShearDirection != null ? windShearDirection.hashCode() : 0);
            result = 31 * result + (visibility != null ? visibility.hashCode() : 0);
            result = 31 * result + (temperatureTime != null ? temperatureTime.hashCode() : 0);
            result = 31 * result + (temperatureSurface != null ? temperatureSurface.hashCode() : 0);
            result = 31 * result + (temperatureMin != null ? temperatureMin.hashCode() : 0);
            result = 31 * result + (temperatureMax != null ? temperatureMax.hashCode() : 0);
            result = 31 * result + (altimeter != null ? altimeter.hashCode() : 0);
            result = 31 * result + (validBegin != null ? validBegin.hashCode() : 0);
            result = 31 * result + (validEnd != null ? validEnd.hashCode() : 0);
            result = 31 * result + flightCategory;
            return result;
        }

        //Nested objects for use in Forecast

        static public final class SkyCondition {

            /**
             * SkyCover values and CloudType values share one int space and overlap: 1 is both SKC
             * and CU, 2 is both CLR and TCU, and 0 is both NSC and CB. An int reads as a cover or
             * as a cloud type only by the field it sits in, so never compare skyCover against a
             * CloudType constant. NO_DATA (-1) serves both fields.
             */
            @Retention(RetentionPolicy.SOURCE)
            public @interface SkyCover {}
            /** Value indicating there is no data on sky cover or cloud type */
            public static final int NO_DATA = -1;
            /** SkyCover value indicating no significant clouds */
            public static final int NSC = 0;
            /** SkyCover value indicating clear sky */
            public static final int CLR = 2;
            /** SkyCover value indicating sky clear */
            public static final int SKC = 1;
            /** CloudType value indicating cumulus */
            public static final int CU = 1;
            /** CloudType value indicating towering cumulus */
            public static final int TCU = 2;
            /** CloudType value indicating cumulonimbus */
            public static final int CB = 0;
            /** SkyCover value indicating few clouds */
            public static final int FEW = 3;
            /** SkyCover value indicating scattered clouds */
            public static final int SCT = 4;
            /** SkyCover value indicating broken clouds */
            public static final int BKN = 5;
            /** SkyCover value indicating overcast sky */
            public static final int OVC = 6;
            /** SkyCover value indicating obscured sky */
            public static final int OVX = 7;

            /**
             * Marker for the CB, CU, TCU or NO_DATA values of cloudType. Like SkyCover it lists no
             * values and is not kept at run time, so any int is accepted.
             */
            @Retention(RetentionPolicy.SOURCE)
            public @interface CloudType {}

            /**
             * Starts as NO_DATA in the builder; FEW through OVX run from 3 to 7.
             */
            @SkyCover public final int skyCover;
            public final DataValue base;
            /**
             * Stays NO_DATA (-1) when the builder never sets it, which keeps it distinct from CB
             * (0).
             */
            @CloudType public final int cloudType;

            /**
             * Reads the three builder fields; nothing checks that the ints fall within their
             * constant sets.
             */
            public SkyCondition(Builder builder) {
                skyCover = builder.skyCover;
                base = builder.base;
                cloudType = builder.cloudType;
            }

            static public Builder builder() {
                return new Builder();
            }

            /**
             * Equal when the cover and cloud type ints match and the bases are equal by
             * DataValue.equals, with two null bases counting as equal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                SkyCondition that = (SkyCondition) o;

                if (skyCover != that.skyCover) return false;
                if (cloudType != that.cloudType) return false;
                return base != null ? base.equals(that.base) : that.base == null;

            }

            /**
             * Example: BKN (5) with a null base and CB (0) gives 5, then 31*5+0 = 155, then
             * 31*155+0 = 4805.
             */
            @SuppressWarnings("NonFinalFieldReferencedInHashCode")
            @Override
            public int hashCode() {
                int result = skyCover;
                result = 31 * result + (base != null ? base.hashCode() : 0);
                result = 31 * result + cloudType;
                return result;
            }

            static public final class Builder {

                /**
                 * Both ints start at NO_DATA, so an unset cover or cloud type never reads as NSC
                 * or CB, which are both 0.
                 */
                public @SkyCover int skyCover = NO_DATA;
                public DataValue base;
                public @CloudType  int cloudType = NO_DATA;

                public Builder() {
                }

                public Builder skyCover(@SkyCover int val) {
                    skyCover = val;
                    return this;
                }

                public Builder base(DataValue val) {
                    base = val;
                    return this;
                }

                public Builder cloudType(@CloudType int val) {
                    cloudType = val;
                    return this;
                }

                /**
                 * Each call makes a new SkyCondition from the current field values, so one builder
                 * can be reused, and later setter calls do not affect instances already built.
                 */
                public TAF.Forecast.SkyCondition build() {
                    return new TAF.Forecast.SkyCondition(this);
                }
            }
        }

        static public final class IcingCondition {

            /**
             * Plain int with no named constants here; the builder leaves it at 0 if intensity is
             * never set.
             */
            public final int intensity;
            public final DataValue altitudeMin;
            public final DataValue altitudeMax;

            public IcingCondition(Builder builder) {
                intensity = builder.intensity;
                altitudeMin = builder.altitudeMin;
                altitudeMax = builder.altitudeMax;
            }

            static public Builder builder() {
                return new Builder();
            }

            /**
             * Equal when the intensities match and both altitude bounds are equal, each compared
             * null-safely.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                IcingCondition that = (IcingCondition) o;

                if (intensity != that.intensity) return false;
                if (altitudeMin != null ? !altitudeMin.equals(that.altitudeMin) : that.altitudeMin != null)
                    return false;
                return altitudeMax != null ? altitudeMax.equals(that.altitudeMax) : that.altitudeMax == null;

            }

            /**
             * Example: intensity 2 with both altitudes null gives 2, then 62, then 1922.
             */
            @SuppressWarnings("NonFinalFieldReferencedInHashCode")
            @Override
            public int hashCode() {
                int result = intensity;
                result = 31 * result + (altitudeMin != null ? altitudeMin.hashCode() : 0);
                result = 31 * result + (altitudeMax != null ? altitudeMax.hashCode() : 0);
                return result;
            }

            public static final class Builder {

                /**
                 * Unlike SkyCondition.Builder, there is no NO_DATA default, so an unset intensity
                 * reads as 0.
                 */
                public int intensity;
                public DataValue altitudeMin;
                public DataValue altitudeMax;

                public Builder() {
                }

                public Builder intensity(int val) {
                    intensity = val;
                    return this;
                }

                /**
                 * Stored as given; nothing checks that altitudeMin lies below altitudeMax or that
                 * either is non-null.
                 */
                public Builder altitudeMin(DataValue val) {
                    altitudeMin = val;
                    return this;
                }

                public Builder altitudeMax(DataValue val) {
                    altitudeMax = val;
                    return this;
                }

                /**
                 * Builds from the current values; the builder can still be changed and reused
                 * afterwards without affecting this instance.
                 */
                public TAF.Forecast.IcingCondition build() {
                    return new TAF.Forecast.IcingCondition(this);
                }
            }
        }

        /**
         * Turbulence layer whose intensity is held as text in two forms, encoded and decoded, plus
         * an altitude range. All four fields may be null.
         */
        static public final class TurbulenceCondition {

            public final String intensityEncoded;
            public final String intensityDecoded;
            public final DataValue altitudeMin;
            public final DataValue altitudeMax;

            public TurbulenceCondition(Builder builder) {
                intensityEncoded = builder.intensityEncoded;
                intensityDecoded = builder.intensityDecoded;
                altitudeMin = builder.altitudeMin;
                altitudeMax = builder.altitudeMax;
            }

            static public Builder builder() {
                return new Builder();
            }

            /**
             * Compares the four fields null-safely: both null counts as equal, and one null does
             * not.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                TurbulenceCondition that = (TurbulenceCondition) o;

                if (intensityEncoded != null ? !intensityEncoded.equals(that.intensityEncoded) : that.intensityEncoded != null)
                    return false;
                if (intensityDecoded != null ? !intensityDecoded.equals(that.intensityDecoded) : that.intensityDecoded != null)
                    return false;
                if (altitudeMin != null ? !altitudeMin.equals(that.altitudeMin) : that.altitudeMin != null)
                    return false;
                return altitudeMax != null ? altitudeMax.equals(that.altitudeMax) : that.altitudeMax == null;

            }

            /**
             * Starts from the hash of the encoded intensity, or 0 if it is null, then folds in the
             * other three fields with the same 31 multiplier.
             */
            @SuppressWarnings("NonFinalFieldReferencedInHashCode")
            @Override
            public int hashCode() {
                int result = intensityEncoded != null ? intensityEncoded.hashCode() : 0;
                result = 31 * result + (intensityDecoded != null ? intensityDecoded.hashCode() : 0);
                result = 31 * result + (altitudeMin != null ? altitudeMin.hashCode() : 0);
                result = 31 * result + (altitudeMax != null ? altitudeMax.hashCode() : 0);
                return result;
            }

            static public final class Builder {

                public String intensityEncoded;
                public String intensityDecoded;
                public DataValue altitudeMin;
                public DataValue altitudeMax;

                public Builder() {
                }

                public Builder intensityEncoded(String val) {
                    intensityEncoded = val;
                    return this;
                }

                public Builder intensityDecoded(String val) {
                    intensityDecoded = val;
                    return this;
                }

                public Builder altitudeMin(DataValue val) {
                    altitudeMin = val;
                    return this;
                }

                public Builder altitudeMax(DataValue val) {
                    altitudeMax = val;
                    return this;
                }

                public TAF.Forecast.TurbulenceCondition build() {
                    return new TAF.Forecast.TurbulenceCondition(this);
                }
            }
        }

        //Builder for Forecast

        static public final class Builder {

            /**
             * Fields are public, so they can be set directly or through the fluent setters below;
             * both paths feed the Forecast constructor in the same way.
             */
            public String undecodedRawText;
            public String weatherEncoded;
            public String weatherDecoded;
            /**
             * This starts at NO_DATA, so a forecast built without calling changeIndicatorValue
             * reads as having no change group, not as TEMPORARY (the real code 0). Set it
             * explicitly when there is a change group.
             */
            @ChangeIndicator public int changeIndicatorValue = NO_DATA;
            public String changeIndicatorTime;
            public DataValue changeIndicatorProbability;
            public DataValue windSpeed;
            public DataValue windDirection;
            /**
             * Defaults to 0.0f, which the built forecast cannot tell apart from a reported gust of
             * 0.
             */
            public float windGust;
            public DataValue windShear;
            public DataValue windShearHeight;
            public DataValue windShearDirection;
            public DataValue visibility;
            public String temperatureTime;
            public DataValue temperatureSurface;
            public DataValue temperatureMin;
            public DataValue temperatureMax;
            public DataValue altimeter;
            public String validBegin;
            public String validEnd;
            /**
             * Defaults to 0 if never set.
             */
            public int flightCategory;
            /**
             * Lists passed here are stored by reference. The forecast wraps them read-only without
             * copying, so leave them unchanged after build().
             */
            public List<TAF.Forecast.SkyCondition> skyConditions;
            public List<TAF.Forecast.IcingCondition> icingConditions;
            public List<TAF.Forecast.TurbulenceCondition> turbulenceConditions;

            public Builder() {
            }

            public TAF.Forecast.Builder undecodedRawText(String val) {
                undecodedRawText = val;
                return this;
            }

            public TAF.Forecast.Builder weatherEncoded(String val) {
                weatherEncoded = val;
                return this;
            }

            public TAF.Forecast.Builder weatherDecoded(String val) {
                weatherDecoded = val;
                return this;
            }

            /**
             * Stores any int; pass one of the Forecast change indicator constants.
             */
            public TAF.Forecast.Builder changeIndicatorValue(@ChangeIndicator int val) {
                changeIndicatorValue = val;
                return this;
            }

            public TAF.Forecast.Builder changeIndicatorTime(String val) {
                changeIndicatorTime = val;
                return this;
            }

            public TAF.Forecast.Builder changeIndicatorProbability(DataValue val) {
                changeIndicatorProbability = val;
                return this;
            }

            public TAF.Forecast.Builder windSpeed(DataValue val) {
                windSpeed = val;
                return this;
            }

            public TAF.Forecast.Builder windDirection(DataValue val) {
                windDirection = val;
                return this;
            }

            public TAF.Forecast.Builder windGust(float val) {
                windGust = val;
                return this;
            }

            public TAF.Forecast.Builder windShear(DataValue val) {
                windShear = val;
                return this;
            }

            public TAF.Forecast.Builder windShearHeight(DataValue val) {
                windShearHeight = val;
                return this;
            }

            public TAF.Forecast.Builder windShearDirection(DataValue val) {
                windShearDirection = val;
                return this;
            }

            public TAF.Forecast.Builder visibility(DataValue val) {
                visibility = val;
                return this;
            }

            public TAF.Forecast.Builder temperatureTime(String val) {
                temperatureTime = val;
                return this;
            }

            public TAF.Forecast.Builder temperatureSurface(DataValue val) {
                temperatureSurface = val;
                return this;
            }

            public TAF.Forecast.Builder temperatureMin(DataValue val) {
                temperatureMin = val;
                return this;
            }

            public TAF.Forecast.Builder temperatureMax(DataValue val) {
                temperatureMax = val;
                return this;
            }

            public TAF.Forecast.Builder altimeter(DataValue val) {
                altimeter = val;
                return this;
            }

            public TAF.Forecast.Builder validBegin(String val) {
                validBegin = val;
                return this;
            }

            public TAF.Forecast.Builder validEnd(String val) {
                validEnd = val;
                return this;
            }

            public TAF.Forecast.Builder flightCategory(int val) {
                flightCategory = val;
                return this;
            }

            public TAF.Forecast.Builder skyConditions(List<TAF.Forecast.SkyCondition> val) {
                skyConditions = val;
                return this;
            }

            public TAF.Forecast.Builder icingConditions(List<TAF.Forecast.IcingCondition> val) {
                icingConditions = val;
                return this;
            }

            public TAF.Forecast.Builder turbulenceConditions(List<TAF.Forecast.TurbulenceCondition> val) {
                turbulenceConditions = val;
                return this;
            }

            /**
             * May be called more than once; forecasts built from one builder share the list
             * instances it holds.
             */
            public TAF.Forecast build() {
                return new TAF.Forecast(this);
            }
        }
    }

    // Set only through the TAF.Builder constructor, so the identifier and coordinate are fixed
    // once a builder exists.
    public final String identifier;
    // A LatLng from Google Play services maps, compared through its own equals.
    public final LatLng coordinate;
    public final DataValue elevation;
    public final String remarks;
    public final String rawText;
    public final String bulletinTime;
    // Times are kept as strings exactly as supplied; nothing here parses them or checks their
    // order.
    public final String issueTime;
    public final String validBegin;
    public final String validEnd;
    // Never null: a null builder list becomes an empty list. Otherwise it is a read-only view over
    // the caller's list, in the order given.
    public final List<TAF.Forecast> forecasts;

    // Reads the builder fields once; as in Forecast, the forecasts list is wrapped, not copied.
    public TAF(TAF.Builder builder) {
        identifier = builder.identifier;
        coordinate = builder.coordinate;
        elevation = builder.elevation;
        remarks = builder.remarks;
        rawText = builder.rawText;
        bulletinTime = builder.bulletinTime;
        issueTime = builder.issueTime;
        validBegin = builder.validBegin;
        validEnd = builder.validEnd;
        forecasts = builder.forecasts != null ? Collections.unmodifiableList(builder.forecasts) : Collections.<TAF.Forecast>emptyList();
    }

    // The argument order is coordinate, then identifier. Nothing checks either for null, and
    // equals compares both null-safely.
    static public TAF.Builder builder(LatLng coordinate, String identifier) {
        return new TAF.Builder(coordinate, identifier);
    }

    // Compares all ten fields null-safely. Forecasts are compared with List.equals, so order
    // matters and each Forecast is checked field by field through its own equals.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TAF taf = (TAF) o;

        if (identifier != null ? !identifier.equals(taf.identifier) : taf.identifier != null)
            return false;
        if (coordinate != null ? !coordinate.equals(taf.coordinate) : taf.coordinate != null)
            return false;
        if (elevation != null ? !elevation.equals(taf.elevation) : taf.elevation != null)
            return false;
        if (remarks != null ? !remarks.equals(taf.remarks) : taf.remarks != null) return false;
        if (rawText != null ? !rawText.equals(taf.rawText) : taf.rawText != null) return false;
        if (bulletinTime != null ? !bulletinTime.equals(taf.bulletinTime) : taf.bulletinTime != null)
            return false;
        if (issueTime != null ? !issueTime.equals(taf.issueTime) : taf.issueTime != null)
            return false;
        if (validBegin != null ? !validBegin.equals(taf.validBegin) : taf.validBegin != null)
            return false;
        if (validEnd != null ? !validEnd.equals(taf.validEnd) : taf.validEnd != null)
            return false;
        // The constructor never leaves forecasts null, so this comparison always reaches
        // forecasts.equals.
        return forecasts != null ? forecasts.equals(taf.forecasts) : taf.forecasts == null;

    }

    // Hashes the same ten fields as equals, in declaration order, with the 31 multiplier. The list
    // hash itself folds in each Forecast hash in list order.
    @SuppressWarnings("NonFinalFieldReferencedInHashCode")
    @Override
    public int hashCode() {
        int result = identifier != null ? identifier.hashCode() : 0;
        result = 31 * result + (coordinate != null ? coordinate.hashCode() : 0);
        result = 31 * result + (elevation != null ? elevation.hashCode() : 0);
        result = 31 * result + (remarks != null ? remarks.hashCode() : 0);
        result = 31 * result + (rawText != null ? rawText.hashCode() : 0);
        result = 31 * result + (bulletinTime != null ? bulletinTime.hashCode() : 0);
        result = 31 * result + (issueTime != null ? issueTime.hashCode() : 0);
        result = 31 * result + (validBegin != null ? validBegin.hashCode() : 0);
        result = 31 * result + (validEnd != null ? validEnd.hashCode() : 0);
        result = 31 * result + (forecasts != null ? forecasts.hashCode() : 0);
        return result;
    }

    // Identifier and coordinate are final and must go through the constructor; every other field
    // is optional and stays null when not set.
    static public final class Builder {

        public final String identifier;
        public final LatLng coordinate;
        public DataValue elevation;
        public String remarks;
        public String rawText;
        public String bulletinTime;
        public String issueTime;
        public String validBegin;
        public String validEnd;
        public List<TAF.Forecast> forecasts;

        /**
         * Stores both required values without any checks.
         */
        public Builder(LatLng coordinate, String identifier) {
            this.identifier = identifier;
            this.coordinate = coordinate;
        }

        public TAF.Builder elevation(DataValue val) {
            elevation = val;
            return this;
        }

        public TAF.Builder remarks(String val) {
            remarks = val;
            return this;
        }

        public TAF.Builder rawText(String val) {
            rawText = val;
            return this;
        }

        public TAF.Builder bulletinTime(String val) {
            bulletinTime = val;
            return this;
        }

        public TAF.Builder issueTime(String val) {
            issueTime = val;
            return this;
        }

        public TAF.Builder validBegin(String val) {
            validBegin = val;
            return this;
        }

        public TAF.Builder validEnd(String val) {
            validEnd = val;
            return this;
        }

        /**
         * Stored by reference; the built TAF exposes it read-only but keeps reading this same
         * list.
         */
        public TAF.Builder forecasts(List<TAF.Forecast> val) {
            forecasts = val;
            return this;
        }

        /**
         * Each call creates a new TAF. A forecast added later to the list held here shows up in
         * every TAF already built from this builder.
         */
        public TAF build() {
            return new TAF(this);
        }
    }
}
