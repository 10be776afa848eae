/*
 * The time zone of a location as the geocoder reports it: the Java time zone of its zoneinfo
 * name, the UTC offset text (e.g. "-05:00"), whether daylight saving time is in effect, and the
 * zone as formatted by the API (e.g. "CDT").
 */
package com.bradanor.velocityweather.Core.Models.Miscellaneous;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIModel;

import java.util.TimeZone;

public final class UTCOffset extends APIModel {
    @NonNull public final TimeZone timeZone;
    @NonNull public final String utcOffset;
    public final boolean daylightSavings;
    @NonNull public final String formatted;

    public UTCOffset(@NonNull TimeZone timeZone, @NonNull String utcOffset, boolean daylightSavings, @NonNull String formatted) {
        this.timeZone = timeZone;
        this.utcOffset = utcOffset;
        this.daylightSavings = daylightSavings;
        this.formatted = formatted;
    }
}
