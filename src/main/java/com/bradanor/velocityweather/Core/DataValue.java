/*
 * A measured value together with the units the API reported it in, for example 21.5 "C". build
 * returns null for a NaN value or missing units, which is how the parsers leave absent readings
 * unset. getValue converts the value into the metric or imperial unit given by the caller,
 * choosing between the two by SDKConfiguration.measurementSystem; the description and toString
 * methods format the value with its unit label.
 */
package com.bradanor.velocityweather.Core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Objects;

/**
 * Immutable value with units.
 */
public final class DataValue {
    private final double value;
    /**
     * The unit string as the API sent it; it may name a unit Units does not know, such as "%".
     */
    @NonNull private final String units;
    /**
     * The known unit of {@link #units}, or null when the value cannot be converted.
     */
    @Nullable private final Units sourceUnits;

    private DataValue(double value, @NonNull String units) {
        this.value = value;
        this.units = units;
        this.sourceUnits = Units.fromString(units);
    }

    /**
     * Creates a value, or returns null when the value is NaN (optDouble of an absent key) or the
     * units are null.
     */
    @Nullable
    public static DataValue build(double value, @Nullable String units) {
        if (Double.isNaN(value) || units == null) {
            return null;
        }
        return new DataValue(value, units);
    }

    /**
     * The value in the units the API reported.
     */
    public double getSourceValue() {
        return value;
    }

    /**
     * Converts the value into metric units when SDKConfiguration.measurementSystem is Metric and
     * into imperial units otherwise, e.g. 20 "C" with (Celsius, Fahrenheit) gives 68 for imperial.
     *
     * @throws IllegalArgumentException when the source units are unknown or measure a different
     *                                  quantity than the target unit
     */
    public double getValue(@NonNull Units metric, @NonNull Units imperial) {
        Units target = selectUnits(metric, imperial);
        if (sourceUnits == null) {
            throw new IllegalArgumentException("Cannot convert units \"" + units + "\" to " + target);
        }
        return sourceUnits.convert(value, target);
    }

    /**
     * The converted value rounded to a whole number with its unit label, e.g. "68°F".
     */
    @NonNull
    public String getDescription(@NonNull Units metric, @NonNull Units imperial) {
        return Units.convertedValueAsString(this, metric, imperial);
    }

    /**
     * The source value with its source unit label, e.g. "1013.2 hPa".
     */
    @NonNull
    public String getDescription() {
        return Units.format(formatNumber(value), sourceUnits != null ? sourceUnits.getDescription() : units);
    }

    /**
     * The converted value with one decimal and its unit label, e.g. "68.4°F"; values whose units
     * cannot be converted are shown as {@link #getDescription()}.
     */
    @NonNull
    public String toString(@NonNull Units metric, @NonNull Units imperial) {
        try {
            double converted = getValue(metric, imperial);
            return Units.format(String.format(Locale.US, "%.1f", converted), selectUnits(metric, imperial).getDescription());
        } catch (IllegalArgumentException e) {
            return getDescription();
        }
    }

    @NonNull
    @Override
    public String toString() {
        return getDescription();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        else if (o == null || o.getClass() != DataValue.class) {
            return false;
        }

        DataValue dataValue = (DataValue) o;
        return Double.compare(value, dataValue.value) == 0 && units.equals(dataValue.units);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, units);
    }

    /**
     * Picks the unit of the current measurement system.
     */
    @NonNull
    static Units selectUnits(@NonNull Units metric, @NonNull Units imperial) {
        return SDKConfiguration.measurementSystem == SDKConfiguration.Measurement.Metric ? metric : imperial;
    }

    /**
     * Up to two decimals without trailing zeros, always with a '.' separator.
     */
    @NonNull
    private static String formatNumber(double number) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
    }
}
