/*
 * Models one storm cell track as an immutable value, assembled through a Builder that checks the
 * three required fields and carries the optional measurements. When a positive speed and a heading
 * are present, the constructor also builds an inner Fan, which projects the one-hour movement
 * cone, the arrow polyline and the bounds along great circles from the storm coordinate. Speed is
 * read as metres per second. The heading is treated as the direction opposite to travel, so every
 * projection and compass label turns it by 180 degrees. getTitle combines the type, two identifier
 * characters and the motion into a label such as Storm "AB" NE-22.
 */
package com.bradanor.velocityweather.Core.Models.SelnoBex;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Instances are immutable once built, and fan is derived entirely from coordinate, speed and
 * heading.
 */
public final class StormVector extends APIModel {

    /**
     * These strings serve both as the accepted type values and as the visible prefix of getTitle,
     * so changing one changes the displayed label.
     */
    public static final String MESO = "MESO";
    public static final String TVS = "TVS";
    public static final String TORNADOHIGH = "Tornado High";
    public static final String TORNADOLOW = "Tornado Low";
    public static final String STORM = "Storm";
    public static final String HAIL = "Hail";
    public static final String SEVEREHAIL = "Severe Hail";
    public static final String EXTREMEHAIL = "Extreme Hail";
    public static final String NWSHAIL = "NWS Hail";
    public static final String HIGHWINDS = "High winds";

    /**
     * Source retention makes this a compile-time lint check only, so at run time any non-null
     * string can still reach the type field.
     */
    @StringDef({MESO, TVS, TORNADOHIGH, TORNADOLOW, STORM, HAIL, SEVEREHAIL, EXTREMEHAIL, NWSHAIL, HIGHWINDS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @NonNull public final LatLng coordinate;
    /**
     * getTitle reads characters 4 and 5 of this value, so it must be at least six characters long
     * or getTitle throws StringIndexOutOfBoundsException.
     */
    @NonNull public final String identifier;
    /**
     * The Fan and getTitle's fallback both treat the source value as metres per second, for
     * example 10 becomes 36 km travelled in one hour.
     */
    @Nullable public final DataValue speed;
    /**
     * The source value points opposite to the motion, so a heading of 225 means movement toward 45
     * degrees, which is NE.
     */
    @Nullable public final DataValue heading;
    @Nullable public final DataValue maxReflectivity;
    @Nullable public final DataValue height;
    @Nullable public final DataValue vil;
    @Nullable public final DataValue top;
    @Nullable public final double bti;
    @Nullable public final DataValue hail;
    @Nullable public final DataValue severeHail;
    @Nullable public final DataValue hailSize;
    @Nullable public final DataValue shearRate;

    @NonNull @Type public final String type;
    @Nullable public final Date issueTime;
    /**
     * Null whenever speed is missing, zero or negative, or heading is missing, so callers must
     * check it before drawing.
     */
    @Nullable public final Fan fan;

    /**
     * The fields must be assigned before the Fan is created, because the Fan's bounds step reads
     * speed and heading back through StormVector.this.
     */
    public StormVector(final Builder builder) {
        coordinate = builder.coordinate;
        identifier = builder.identifier;
        speed = builder.speed;
        heading = builder.heading;
        maxReflectivity = builder.maxReflectivity;
        height = builder.height;
        vil = builder.vil;
        top = builder.top;
        bti = builder.bti;
        hail = builder.hail;
        severeHail = builder.severeHail;
        hailSize = builder.hailSize;
        shearRate = builder.shearRate;
        type = builder.type;
        issueTime = builder.issueTime;
        // A zero speed would collapse every cone point onto the coordinate, so the cone is only
        // built for strictly positive speeds.
        if (speed != null && speed.getSourceValue() > 0 && heading != null) {
            fan = new Fan(coordinate, speed, heading);
        } else {
            fan = null;
        }
    }

    /**
     * Shortcut for new Builder, taking the three values every vector needs, with the rest set
     * through the fluent setters.
     */
    public static Builder builder(@NonNull final LatLng coordinate, @NonNull final String identifier, @Type @NonNull final String type) {
        return new Builder(coordinate, identifier, type);
    }

    /**
     * Compares every stored measurement but not fan, which is fully derived from coordinate, speed
     * and heading; hashCode uses the same field set.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (null == o) return false;
        if (StormVector.class == o.getClass()) {
            StormVector StormVector = (StormVector) o;
            return Objects.equals(identifier, StormVector.identifier) &&
                    Objects.equals(coordinate, StormVector.coordinate) &&
                    Objects.equals(speed, StormVector.speed) &&
                    Objects.equals(heading, StormVector.heading) &&
                    Objects.equals(maxReflectivity, StormVector.maxReflectivity) &&
                    Objects.equals(height, StormVector.height) &&
                    Objects.equals(vil, StormVector.vil) &&
                    Objects.equals(top, StormVector.top) &&
                    Objects.equals(bti, StormVector.bti) &&
                    Objects.equals(hail, StormVector.hail) &&
                    Objects.equals(severeHail, StormVector.severeHail) &&
                    Objects.equals(hailSize, StormVector.hailSize) &&
                    Objects.equals(shearRate, StormVector.shearRate) &&
                    Objects.equals(type, StormVector.type) &&
                    Objects.equals(issueTime, StormVector.issueTime);
        }

        return false;
    }

    /**
     * Builds labels such as Tornado "AB" SW-22, and uses "New" in place of the motion part when
     * speed is missing or zero.
     */
    public String getTitle() {
        String windDir = "New";

        if (speed != null && speed.getSourceValue() != 0) {
            try {
                // Formats the converted speed with no decimals after the compass text, so 22.4 is
                // shown as 22.
                windDir = String.format(Locale.US, "%s-%.0f", getWindDirectionDescription(), speed.getValue(Units.KilometerPerHour, Units.MilePerHour));
            } catch (Exception ex) {
                // Falls back to a direct conversion from metres per second: 10 × 3600 ×
                // 0.000621371192 ≈ 22.37, truncated to 22.
                int speedMilesPerHour = (int) (speed.getSourceValue() * 60 * 60 * 0.000621371192);
                windDir = getWindDirectionDescription() + "-" + speedMilesPerHour;
                ex.printStackTrace();
            }
        }

        // Takes exactly two characters, at indexes 4 and 5, uppercased, and quotes them in the
        // title.
        String letter = identifier.substring(4, 6).toUpperCase();

        // Both tornado types share the single prefix "Tornado", so the title alone cannot tell
        // them apart.
        String iconTitle = type;
        if (TORNADOHIGH.equals(iconTitle) || TORNADOLOW.equals(iconTitle)) {
            iconTitle = "Tornado";
        }
        return iconTitle + " " + "\"" + letter + "\"" + " " + windDir;
    }

    /**
     * Maps the reversed heading onto one of 16 compass points of about 22.5 degrees each, and
     * returns "N" when there is no heading.
     */
    public String getWindDirectionDescription() {
        if (null == heading) return "N";
        // The cast truncates before the modulo, so only whole degrees are tested; heading 225.7
        // gives (int) 405.7 = 405, then 405 % 360 = 45, which is NE.
        final int directionAngle = (int) (heading.getSourceValue() + 180) % 360;
        // Angles outside every range below (e.g. negative ones) fall back to north
        String direction = "N";
        if ((directionAngle >= 0 && directionAngle < 11.25) || (directionAngle >= 348.74 && directionAngle <= 360)) {
            direction = "N";
        } else if (directionAngle >= 11.25 && directionAngle < 33.75) {
            direction = "NNE";
        } else if (directionAngle >= 33.75 && directionAngle < 56.25) {
            direction = "NE";
        } else if (directionAngle >= 56.25 && directionAngle < 78.75) {
            direction = "ENE";
        } else if (directionAngle >= 78.75 && directionAngle < 101.25) {
            direction = "E";
        } else if (directionAngle >= 101.25 && directionAngle < 123.75) {
            direction = "ESE";
        } else if (directionAngle >= 123.75 && directionAngle < 146.25) {
            direction = "SE";
        } else if (directionAngle >= 146.25 && directionAngle < 168.75) {
            direction = "SSE";
        } else if (directionAngle >= 168.75 && directionAngle < 191.25) {
            direction = "S";
        } else if (directionAngle >= 191.25 && directionAngle < 213.75) {
            direction = "SSW";
        } else if (directionAngle >= 213.75 && directionAngle < 236.25) {
            direction = "SW";
        } else if (directionAngle >= 236.25 && directionAngle < 258.75) {
            direction = "WSW";
        } else if (directionAngle >= 258.75 && directionAngle < 281.25) {
            direction = "W";
        } else if (directionAngle >= 281.25 && directionAngle < 303.75) {
            direction = "WNW";
        } else if (directionAngle >= 303.75 && directionAngle < 326.25) {
            direction = "NW";
        } else if (directionAngle >= 326.25 && directionAngle < 348.74) {
            direction = "NNW";
        }

        return direction;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal vectors always produce equal
        // hashes.
        return Objects.hash(identifier, coordinate, speed, heading, maxReflectivity, height, vil, top, bti, hail, severeHail, hailSize, shearRate, type, issueTime);
    }

    /**
     * Projected one-hour movement cone of a storm, with its outline, arrow and bounds.
     */
    public class Fan {

        @NonNull public final LatLng fromPoint;
        @NonNull public final LatLng toPoint;
        @NonNull public final LatLng leftConePoint;
        @NonNull public final LatLng rightConePoint;
        @NonNull public final List<LatLng> polygonPoints;
        @NonNull public final List<LatLng> arrowPoints;
        @NonNull public final LatLngBounds bounds;

        /**
         * The cone reaches one hour of travel, speed × 3600 / 1000 km, along bearing heading −
         * 180, spreading 30 degrees to each side.
         */
        public Fan(@NonNull final LatLng coordinate, @NonNull final DataValue speed, @NonNull final DataValue heading) {
            Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
            Preconditions.checkNotNull(speed, "speed cannot be null");
            Preconditions.checkNotNull(heading, "heading cannot be null");

            this.fromPoint = coordinate;
            // With speed 20 and heading 270, this places toPoint 72 km from the coordinate on
            // bearing 90, which is due east.
            this.toPoint = destinationPoint(coordinate, ((speed.getSourceValue() * 60 * 60) / 1000), heading.getSourceValue()-180);
            this.leftConePoint = destinationPoint(coordinate, (speed.getSourceValue() * 60 * 60) / 1000, (heading.getSourceValue()-180) - 30);
            this.rightConePoint = destinationPoint(coordinate, (speed.getSourceValue() * 60 * 60) / 1000, (heading.getSourceValue()-180) + 30);

            final double distance = (speed.getSourceValue() * 60 * 60) / 1000;
            final double bearing = heading.getSourceValue() - 180;

            // The outline runs from the origin to the left edge, through arc points at −20, −10,
            // 0, +10 and +20 degrees, to the right edge and back to the origin, giving nine points
            // and a closed ring.
            final List<LatLng> points = new ArrayList<>();
            points.add(this.fromPoint);
            points.add(this.leftConePoint);

            points.add(destinationPoint(this.fromPoint, distance, bearing - 20));
            points.add(destinationPoint(this.fromPoint, distance, bearing - 10));
            points.add(this.toPoint);
            points.add(destinationPoint(this.fromPoint, distance, bearing + 10));
            points.add(destinationPoint(this.fromPoint, distance, bearing + 20));

            points.add(this.rightConePoint);
            points.add(this.fromPoint);

            // Exposed as read-only lists so callers cannot change the shape after construction.
            this.polygonPoints = Collections.unmodifiableList(points);

            // The arrow barbs are one tenth of the cone length, for example 7.2 km for a 72 km
            // track.
            final double len = ((speed.getSourceValue() * 60 * 60) / 1000)/10;

            final List<LatLng> polylinePoints = new ArrayList<>();

            polylinePoints.add(this.fromPoint);
            polylinePoints.add(this.toPoint);
            // Barbs start at the tip and use heading ± 30 without the 180 reversal, so they point
            // back toward the origin; toPoint is repeated so the whole arrow draws as one
            // polyline.
            polylinePoints.add(destinationPoint(this.toPoint, len, heading.getSourceValue() - 30));
            polylinePoints.add(this.toPoint);
            polylinePoints.add(destinationPoint(this.toPoint, len, heading.getSourceValue() + 30));

            this.arrowPoints = Collections.unmodifiableList(polylinePoints);

            double southLat = 90, westLng = 179.99;
            double northLat = -90, eastLng = -180;

            if (StormVector.this.speed != null && StormVector.this.speed.getSourceValue() > 0 && StormVector.this.heading != null) {

                southLat = Math.min(southLat, this.fromPoint.latitude);
                westLng = Math.min(westLng, this.fromPoint.longitude);

                northLat = Math.max(northLat, this.fromPoint.latitude);
                eastLng = Math.max(eastLng, this.fromPoint.longitude);

                southLat = Math.min(southLat, this.toPoint.latitude);
                westLng = Math.min(westLng, this.toPoint.longitude);

                northLat = Math.max(northLat, this.toPoint.latitude);
                eastLng = Math.max(eastLng, this.toPoint.longitude);

                southLat = Math.min(southLat, this.leftConePoint.latitude);
                westLng = Math.min(westLng, this.leftConePoint.longitude);

                northLat = Math.max(northLat, this.leftConePoint.latitude);
                eastLng = Math.max(eastLng, this.leftConePoint.longitude);


                southLat = Math.min(southLat, this.rightConePoint.latitude);
                westLng = Math.min(westLng, this.rightConePoint.longitude);

                northLat = Math.max(northLat, this.rightConePoint.latitude);
                eastLng = Math.max(eastLng, this.rightConePoint.longitude);
            }

            this.bounds = new LatLngBounds(
                    new LatLng(southLat, westLng),
                    new LatLng(northLat, eastLng)
            );
        }

        /**
         * Projects a point a given distance along a great circle on a sphere of radius 6371 km
         * from the vantage point, with the bearing measured clockwise from north in degrees.
         */
        public static LatLng destinationPoint(final LatLng vantage, final double distance_km, final double heading_deg) {

            final double EARTH_RADIUS_KM = 6371.0;

            double headingDeg;
            // A bearing of exactly 180 is moved to about 180.1, passing through float precision,
            // before the angle is converted.
            if (heading_deg == 180) {
                headingDeg = (float) (heading_deg + 0.1f);
            } else {
                headingDeg = heading_deg;
            }

            // Converts the distance to an angle at the earth's centre in radians, so 72 km becomes
            // about 0.0113.
            double angDIst = distance_km / EARTH_RADIUS_KM;
            double angHeading = headingDeg * (Math.PI / 180);

            double p1_LAT = vantage.latitude * (Math.PI / 180);
            double p1_LON = vantage.longitude * (Math.PI / 180);

            // Spherical destination formula: the new latitude comes from the start latitude, the
            // angular distance and the cosine of the bearing.
            double point_LAT = Math.asin(Math.sin(p1_LAT) *
                    Math.cos(angDIst) + Math.cos(p1_LAT) *
                    Math.sin(angDIst) *
                    Math.cos(angHeading));

            // The longitude offset uses atan2 so the east or west sign follows the bearing's sine.
            double point_LON = p1_LON + Math.atan2(Math.sin(angHeading) *
                            Math.sin(angDIst) *
                            Math.cos(p1_LAT),
                    Math.cos(angDIst) - Math.sin(p1_LAT) *
                            Math.sin(point_LAT));

            //Adjust to +- 180
            point_LON = Math.IEEEremainder(point_LON + 3 * Math.PI, 2 * Math.PI) - Math.PI;

            return new LatLng(point_LAT * 180 / Math.PI, point_LON * 180 / Math.PI);
        }
    }


    /**
     * Builds a {@link StormVector} object.
     */
    public static final class Builder {

        /**
         * The three required values are final and checked in the constructor. The remaining fields
         * are public and mutable, and each is read only when build runs.
         */
        @NonNull @Type public final String type;
        @NonNull public final LatLng coordinate;
        @NonNull public final String identifier;
        @Nullable public DataValue speed;
        @Nullable public DataValue heading;
        @Nullable public DataValue maxReflectivity;
        @Nullable public DataValue height;
        @Nullable public DataValue vil;
        @Nullable public DataValue top;
        @Nullable public double bti;
        @Nullable public DataValue hail;
        @Nullable public DataValue severeHail;
        @Nullable public DataValue hailSize;
        @Nullable public DataValue shearRate;
        @Nullable public Date issueTime;

        /**
         * Preconditions.checkNotNull is used for its returned value here, so a null argument fails
         * at this point rather than later in StormVector.
         */
        public Builder(@NonNull final LatLng coordinate, @NonNull final String identifier, @Type @NonNull final String type) {
            this.coordinate = Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
            this.identifier = Preconditions.checkNotNull(identifier, "identifier cannot be null");
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
        }

        /**
         * Every setter stores its value and returns the same Builder for chaining. Calling a
         * setter again overwrites the earlier value, and passing null leaves that measurement
         * absent.
         */
        public Builder bti(final double bti) {
            this.bti = bti;
            return this;
        }

        /**
         * Each call creates a new StormVector, and its Fan, from the builder's current values, so
         * one builder can produce several vectors as it changes.
         */
        public StormVector build() {
            return new StormVector(this);
        }

        public Builder hail(final DataValue hail) {
            this.hail = hail;
            return this;
        }

        public Builder hailSize(final DataValue hailSize) {
            this.hailSize = hailSize;
            return this;
        }

        public Builder heading(final DataValue heading) {
            this.heading = heading;
            return this;
        }

        public Builder height(final DataValue height) {
            this.height = height;
            return this;
        }

        public Builder issueTime(final Date issueTime) {
            this.issueTime = issueTime;
            return this;
        }

        public Builder maxReflectivity(final DataValue maxReflectivity) {
            this.maxReflectivity = maxReflectivity;
            return this;
        }

        public Builder severeHail(final DataValue severeHail) {
            this.severeHail = severeHail;
            return this;
        }

        public Builder shearRate(final DataValue shearRate) {
            this.shearRate = shearRate;
            return this;
        }

        /**
         * Together with heading, this value decides whether build produces a vector with a Fan.
         */
        public Builder speed(final DataValue speed) {
            this.speed = speed;
            return this;
        }

        public Builder top(final DataValue top) {
            this.top = top;
            return this;
        }

        public Builder vil(final DataValue vil) {
            this.vil = vil;
            return this;
        }
    }
}
