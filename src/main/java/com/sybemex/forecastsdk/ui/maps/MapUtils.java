/*
 * Text helpers for the map screens: the unit system the map's readouts use, and the date and time
 * of an alert's end ("Until Tue 3/4 5:00 PM CST") in the calendar's own time zone.
 */
package com.sybemex.forecastsdk.ui.maps;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MapUtils {
    /**
     * The unit system picked from BaronForecast's units setting.
     */
    public enum UnitsConversion {
        ENGLISH,
        METRIC
    }

    public static final UnitsConversion ENGLISH_UNITS_CONVERSION = UnitsConversion.ENGLISH;
    public static final UnitsConversion METRIC_UNITS_CONVERSION = UnitsConversion.METRIC;

    private MapUtils() {
    }

    /**
     * Short weekday and month/day, e.g. "Tue 3/4".
     */
    public static String dateStr(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("EEE M/d", Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * Hour and minutes on the 12-hour clock, e.g. "5:00"; withAmPm adds " PM" and withTimeZone the
     * zone's short name, e.g. " CST".
     */
    public static String timeStr(Calendar calendar, boolean withAmPm, boolean withTimeZone) {
        String pattern = "h:mm";
        if (withAmPm) {
            pattern += " a";
        }
        if (withTimeZone) {
            pattern += " z";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
