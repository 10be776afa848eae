/*
 * The measurement units the SDK converts between. Each unit belongs to one quantity (temperature,
 * speed, length or pressure) and knows how to convert to and from that quantity's base unit
 * (degrees Celsius, metres per second, metres, hectopascals). fromString maps the unit strings of
 * API responses, such as "C", "m/s" or "hPa", onto these units.
 */
package com.bradanor.velocityweather.Core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Locale;

/**
 * Units of measurement with conversions between units of the same quantity.
 */
public enum Units {
    Celsius(Quantity.Temperature, "°C", 1.0, 0.0),
    Fahrenheit(Quantity.Temperature, "°F", 5.0 / 9.0, -32.0),
    MeterPerSecond(Quantity.Speed, "m/s", 1.0, 0.0),
    MilePerHour(Quantity.Speed, "mph", 0.44704, 0.0),
    KilometerPerHour(Quantity.Speed, "km/h", 1.0 / 3.6, 0.0),
    Meter(Quantity.Length, "m", 1.0, 0.0),
    Foot(Quantity.Length, "ft", 0.3048, 0.0),
    Kilometer(Quantity.Length, "km", 1000.0, 0.0),
    Mile(Quantity.Length, "mi", 1609.344, 0.0),
    Centimeter(Quantity.Length, "cm", 0.01, 0.0),
    Inch(Quantity.Length, "in", 0.0254, 0.0),
    Hectopascal(Quantity.Pressure, "hPa", 1.0, 0.0),
    InchMercury(Quantity.Pressure, "inHg", 33.8638866667, 0.0);

    /**
     * The physical quantity a unit measures; only units of the same quantity convert.
     */
    private enum Quantity {
        Temperature, Speed, Length, Pressure
    }

    /**
     * Unit strings of API responses, lower-cased, mapped to units.
     */
    private static final HashMap<String, Units> unitNames = new HashMap<>();

    static {
        for (String name : new String[]{"c", "°c", "degc", "celsius"}) unitNames.put(name, Celsius);
        for (String name : new String[]{"f", "°f", "degf", "fahrenheit"}) unitNames.put(name, Fahrenheit);
        for (String name : new String[]{"m/s", "mps", "ms-1", "m s-1"}) unitNames.put(name, MeterPerSecond);
        for (String name : new String[]{"mph", "mi/h"}) unitNames.put(name, MilePerHour);
        for (String name : new String[]{"km/h", "kph", "kmh", "km/hr"}) unitNames.put(name, KilometerPerHour);
        for (String name : new String[]{"m", "meter", "meters", "metre", "metres"}) unitNames.put(name, Meter);
        for (String name : new String[]{"ft", "foot", "feet"}) unitNames.put(name, Foot);
        for (String name : new String[]{"km", "kilometer", "kilometers"}) unitNames.put(name, Kilometer);
        for (String name : new String[]{"mi", "mile", "miles"}) unitNames.put(name, Mile);
        for (String name : new String[]{"cm", "centimeter", "centimeters"}) unitNames.put(name, Centimeter);
        for (String name : new String[]{"in", "inch", "inches"}) unitNames.put(name, Inch);
        for (String name : new String[]{"hpa", "mb", "mbar", "millibar", "millibars"}) unitNames.put(name, Hectopascal);
        for (String name : new String[]{"inhg", "in hg", "in_hg"}) unitNames.put(name, InchMercury);
    }

    @NonNull private final Quantity quantity;
    @NonNull private final String description;
    /**
     * A value in this unit converts to the base unit as (value + offset) * factor.
     */
    private final double factor;
    private final double offset;

    Units(@NonNull Quantity quantity, @NonNull String description, double factor, double offset) {
        this.quantity = quantity;
        this.description = description;
        this.factor = factor;
        this.offset = offset;
    }

    /**
     * The short label shown after a value, such as "°F", "mph" or "hPa".
     */
    @NonNull
    public String getDescription() {
        return description;
    }

    /**
     * Converts a value of this unit into the target unit, e.g. 20 Celsius into Fahrenheit gives 68.
     *
     * @throws IllegalArgumentException when the two units measure different quantities
     */
    double convert(double value, @NonNull Units target) {
        if (target == this) {
            return value;
        }
        if (target.quantity != quantity) {
            throw new IllegalArgumentException("Cannot convert " + this + " to " + target);
        }
        double base = (value + offset) * factor;
        return base / target.factor - target.offset;
    }

    /**
     * Looks up the unit of an API unit string, ignoring case and surrounding blanks; null when
     * the string is null or names no known unit (for example "%" or "degrees").
     */
    @Nullable
    static Units fromString(@Nullable String units) {
        if (units == null) {
            return null;
        }
        return unitNames.get(units.trim().toLowerCase(Locale.US));
    }

    /**
     * Formats the value converted into the unit of the current measurement system, rounded to a
     * whole number, for example "72°F" or "15 mph". A value whose units cannot be converted is
     * shown in its source units instead.
     */
    @NonNull
    public static String convertedValueAsString(@NonNull DataValue dataValue, @NonNull Units metric, @NonNull Units imperial) {
        try {
            double value = dataValue.getValue(metric, imperial);
            return format(Math.round(value), DataValue.selectUnits(metric, imperial).description);
        } catch (IllegalArgumentException e) {
            return dataValue.getDescription();
        }
    }

    /**
     * Joins a number and a unit label; degree and percent labels follow the number directly
     * ("68°F", "42%"), other labels after a space ("15 mph").
     */
    @NonNull
    static String format(Object number, @NonNull String label) {
        if (label.isEmpty()) {
            return String.valueOf(number);
        }
        return label.startsWith("°") || label.equals("%") ? number + label : number + " " + label;
    }
}
