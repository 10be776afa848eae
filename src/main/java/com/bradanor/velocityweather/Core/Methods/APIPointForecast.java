package com.bradanor.velocityweather.Core.Methods;

import formats.ThreadLocalFormat;
import common.IntHashCombiner;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecastArray;
import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecast;
import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecastArray;
import com.bradanor.velocityweather.Core.Parsers.Forecasts.DailyForecastParser;
import com.bradanor.velocityweather.Core.Parsers.Forecasts.HourlyForecastParser;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * API class used for obtaining point forecast data
 */
public class APIPointForecast extends APIBase {

    /**
     * Each field holds one formatter per thread, so concurrent requests never share a mutable
     * formatter. The numeric argument selects the pattern inside ThreadLocalFormat, and callers
     * cast the result to the type that pattern yields.
     */
    public static final ThreadLocalFormat dayDateFormat = new ThreadLocalFormat(6);
    /**
     * The UDFD and point forecast "Time" methods cast this one to DateTimeFormatter, unlike the
     * other two, which are cast to SimpleDateFormat.
     */
    public static final ThreadLocalFormat localDateFormat = new ThreadLocalFormat(7);
    public static final ThreadLocalFormat timeDateFormat = new ThreadLocalFormat(8);

    /**
     * Returns a BGFS daily forecast for the specified time.
     *
     * @param coordinate lat/lon
     * @param time time to request
     * @param days number of days to request
     */
    public TextProductRequest<DailyForecastArray> getBGFSBasic(@NonNull LatLng coordinate, @Nullable Date time, @IntRange(from = 0) int days) {
        // Passing null for textLanguage leaves out text_language, so the server's default language
        // applies.
        return getBGFSBasic(coordinate, time, days, null);
    }

    /**
     * Returns a forecast for the specified time.
     * <p> NDFD = US National Digital Forecast Database
     *
     * @param coordinate lat/lon
     * @param time time to request
     * @param days number of days to request
     */
    public TextProductRequest<DailyForecastArray> getNDFDBasic(@NonNull LatLng coordinate, @Nullable Date time, @IntRange(from = 0) int days) {
        return getNDFDBasic(coordinate, time, days, null);
    }

    /**
     * Returns a point forecast for the specified time.
     *
     * @param coordinate lat/lon
     * @param time time to request
     * @param days number of days to request
     */
    public TextProductRequest<DailyForecastArray> getPointForecastBasic(@NonNull LatLng coordinate, @Nullable Date time, @IntRange(from = 0) int days) {
        return getPointForecastBasic(coordinate, time, days, null);
    }

    /**
     * Returns a UDFD forecast for the specified time.
     *
     * @param coordinate lat/lon
     * @param time time to request
     * @param days number of days to request
     */
    public TextProductRequest<DailyForecastArray> getUDFDBasic(@NonNull LatLng coordinate, @Nullable Date time, @IntRange(from = 0) int days) {
        return getUDFDBasic(coordinate, time, days, null);
    }

    /**
     * @param coordinate lat/lon
     * @param days number of days to request
     */
    public TextProductRequest<DailyForecastArray> getBGFSBasic(@NonNull LatLng coordinate, @IntRange(from = 0) int days) {
        // A null time leaves out "utc", so the server picks the start time.
        return getBGFSBasic(coordinate, null, days, null);
    }

    /**
     * @param coordinate lat/lon
     * @param days number of days to request
     */
    public TextProductRequest<DailyForecastArray> getNDFDBasic(@NonNull LatLng coordinate, @IntRange(from = 0) int days) {
        return getNDFDBasic(coordinate, null, days, null);
    }

    /**
     * @param coordinate lat/lon
     * @param days number of days to request
     */
    public TextProductRequest<DailyForecastArray> getPointForecastBasic(@NonNull LatLng coordinate, @IntRange(from = 0) int days) {
        return getPointForecastBasic(coordinate, null, days, null);
    }

    /**
     * @param coordinate lat/lon
     * @param days number of days to request
     * @param textLanguage language text should be returned in
     */
    public TextProductRequest<DailyForecastArray> getPointForecastBasic(@NonNull LatLng coordinate, @IntRange(from = 0) int days, @Nullable String textLanguage) {
        return getPointForecastBasic(coordinate, null, days, textLanguage);
    }

    /**
     * @param coordinate lat/lon
     * @param days number of days to request
     */
    public TextProductRequest<DailyForecastArray> getUDFDBasic(@NonNull LatLng coordinate, @IntRange(from = 0) int days) {
        return getUDFDBasic(coordinate, null, days, null);
    }

    /**
     * Returns a BGFS forecast for the specified time.
     *
     * @param coordinate lat/lon
     * @param time time to request
     */
    public TextProductRequest<DailyForecast> getBGFSBasic(@NonNull LatLng coordinate, @NonNull Date time) {
        return getBGFSBasic(coordinate, time, null);
    }

    /**
     * Returns a forecast for the specified time.
     * <p> NDFD = US National Digital Forecast Database
     *
     * @param coordinate lat/lon
     * @param time time to request
     */
    public TextProductRequest<DailyForecast> getNDFDBasic(@NonNull LatLng coordinate, Date time) {
        // Unlike its siblings, time is not annotated here, but the three-argument overload still
        // rejects null through checkNotNull.
        return getNDFDBasic(coordinate, time, null);
    }

    /**
     * Returns a point forecast for the specified time.
     *
     * @param coordinate lat/lon
     * @param time time to request
     */
    public TextProductRequest<DailyForecast> getPointForecastBasic(@NonNull LatLng coordinate, @NonNull Date time) {
        return getPointForecastBasic(coordinate, time, null);
    }

    /**
     * Returns a UDFD forecast for the specified time.
     *
     * @param coordinate lat/lon
     * @param time time to request
     */
    public TextProductRequest<DailyForecast> getUDFDBasic(@NonNull LatLng coordinate, @NonNull Date time) {
        return getUDFDBasic(coordinate, time, null);
    }

    /**
     * Returns a BGFS forecast for the specified time.
     *
     * @param coordinate lat/lon
     * @param time time to request
     * @param textLanguage language text should be returned in
     */
    public TextProductRequest<DailyForecast> getBGFSBasic(@NonNull LatLng coordinate, @NonNull Date time, @Nullable String textLanguage) {
        // Both checks run before any parameter is built, so a null input fails here rather than
        // inside String.format or the date formatter.
        Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        Preconditions.checkNotNull(time, "date cannot be null");
        APIParameters p = new APIParameters();
        // Locale.US forces a '.' decimal separator, since a comma locale would otherwise send
        // "12,34567". Five decimals, about one metre, e.g. -97.5164 becomes "-97.51640".
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        // This overload always sends "utc", unlike the days overloads, and returns a single
        // DailyForecast rather than an array.
        p.put("utc", getDayDateFormat(time));

        // Both null and "" count as absent here, so an empty language is never sent.
        if (!TextUtils.isEmpty(textLanguage)) {
            p.put("text_language", textLanguage);
        }

        return new TextProductRequest<>("reports/bgfs/basic.json", p, new DailyForecastParser());
    }

    /**
     * Returns a forecast for the specified time.
     * <p> NDFD = US National Digital Forecast Database
     *
     * @param coordinate lat/lon
     * @param time time to request
     * @param textLanguage language text should be returned in
     */
    public TextProductRequest<DailyForecast> getNDFDBasic(@NonNull LatLng coordinate, @NonNull Date time, @Nullable String textLanguage) {
        Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        Preconditions.checkNotNull(time, "date cannot be null");
        APIParameters p = new APIParameters();
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        p.put("utc", getDayDateFormat(time));

        if (!TextUtils.isEmpty(textLanguage)) {
            p.put("text_language", textLanguage);
        }

        return new TextProductRequest<>("reports/ndfd/basic.json", p, new DailyForecastParser());
    }

    /**
     * Returns the forecast data at the specified location with the specified text language
     *
     * @param coordinate lat/lon
     * @param time time to request
     * @param textLanguage language text should be returned in
     */
    @Deprecated
    public TextProductRequest<DailyForecast> getPointForecastBasic(@NonNull LatLng coordinate, @NonNull Date time, @Nullable String textLanguage) {
        Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        Preconditions.checkNotNull(time, "date cannot be null");
        APIParameters p = new APIParameters();
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        p.put("utc", getDayDateFormat(time));

        if (!TextUtils.isEmpty(textLanguage)) {
            p.put("text_language", textLanguage);
        }

        return new TextProductRequest<>("reports/pointforecast/basic.json", p, new DailyForecastParser());
    }

    /**
     * Returns a UDFD forecast for the specified time.
     *
     * @param coordinate lat/lon
     * @param time time to request
     * @param textLanguage language text should be returned in
     */
    public TextProductRequest<DailyForecast> getUDFDBasic(@NonNull LatLng coordinate, @NonNull Date time, @Nullable String textLanguage) {
        Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        Preconditions.checkNotNull(time, "date cannot be null");
        APIParameters p = new APIParameters();
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        p.put("utc", getDayDateFormat(time));

        if (!TextUtils.isEmpty(textLanguage)) {
            p.put("text_language", textLanguage);
        }

        // The UDFD methods use the nested udfd/ndfd path, not a udfd/basic path.
        return new TextProductRequest<>("reports/udfd/ndfd/basic.json", p, new DailyForecastParser());
    }

    /**
     * @param coordinate lat/lon
     * @param time time to request
     * @param days number of days to request
     * @param textLanguage language text should be returned in
     */
    public TextProductRequest<DailyForecastArray> getNDFDBasic(@NonNull LatLng coordinate, @Nullable Date time, @IntRange(from = 0) int days, @Nullable String textLanguage) {
        // This both checks the coordinate for null and supplies the parameter map that the
        // following puts fill.
        APIParameters p = IntHashCombiner.checkedParameters(coordinate, "coordinate cannot be null");
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        // A days value of 0 or below leaves "days" out, so the server's default count applies and
        // no bad count is sent.
        if (days > 0) {
            p.put("days", days);
        }

        // Time is optional in this overload, so an absent time also leaves "utc" out.
        if (time != null) {
            p.put("utc", getDayDateFormat(time));
        }

        if (!TextUtils.isEmpty(textLanguage)) {
            p.put("text_language", textLanguage);
        }

        return new TextProductRequest<>("reports/ndfd/basic.json", p, new DailyForecastParser());
    }

    /**
     * @param coordinate lat/lon
     * @param time time to request
     * @param days number of days to request
     * @param textLanguage language text should be returned in
     */
    @Deprecated
    public TextProductRequest<DailyForecastArray> getUDFDBasic(@NonNull LatLng coordinate, @Nullable Date time, @IntRange(from = 0) int days, @Nullable String textLanguage) {
        APIParameters p = IntHashCombiner.checkedParameters(coordinate, "coordinate cannot be null");
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        if (days > 0) {
            p.put("days", days);
        }

        if (time != null) {
            p.put("utc", getDayDateFormat(time));
        }

        if (!TextUtils.isEmpty(textLanguage)) {
            p.put("text_language", textLanguage);
        }

        return new TextProductRequest<>("reports/udfd/ndfd/basic.json", p, new DailyForecastParser());
    }

    /**
     * @param coordinate lat/lon
     * @param date day to request
     * @param days number of days to request
     * @param textLanguage language text should be returned in
     */
    public TextProductRequest<DailyForecastArray> getUDFDBasicTime(@NonNull LatLng coordinate, @Nullable LocalDate date, @IntRange(from = 0) int days, @Nullable String textLanguage) {
        APIParameters p = IntHashCombiner.checkedParameters(coordinate, "coordinate cannot be null");
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        if (days > 0) {
            p.put("days", days);
        }

        if (date != null) {
            // A LocalDate carries no time or zone, so it is sent as a plain calendar day and is
            // not shifted by a time zone.
            p.put("utc", date.format((DateTimeFormatter) localDateFormat.get()));
        }

        if (!TextUtils.isEmpty(textLanguage)) {
            p.put("text_language", textLanguage);
        }

        return new TextProductRequest<>("reports/udfd/ndfd/basic.json", p, new DailyForecastParser());
    }

    /**
     * @param coordinate lat/lon
     * @param time time to request for UTC
     * @param days number of days to request
     * @param textLanguage language text should be returned in
     */
    public TextProductRequest<DailyForecastArray> getBGFSBasic(@NonNull LatLng coordinate, @Nullable Date time, @IntRange(from = 0) int days, @Nullable String textLanguage) {
        APIParameters p = IntHashCombiner.checkedParameters(coordinate, "coordinate cannot be null");
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        if (days > 0) {
            p.put("days", days);
        }

        if (time != null) {
            p.put("utc", getDayDateFormat(time));
        }

        if (!TextUtils.isEmpty(textLanguage)) {
            p.put("text_language", textLanguage);
        }

        return new TextProductRequest<>("reports/bgfs/basic.json", p, new DailyForecastParser());
    }

    /**
     * @param coordinate lat/lon
     * @param time time to request for UTC
     * @param days number of days to request
     * @param textLanguage language text should be returned in
     */
    public TextProductRequest<DailyForecastArray> getPointForecastBasic(@NonNull LatLng coordinate, @Nullable Date time, @IntRange(from = 0) int days, @Nullable String textLanguage) {
        APIParameters p = IntHashCombiner.checkedParameters(coordinate, "coordinate cannot be null");
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        if (days > 0) {
            p.put("days", days);
        }

        if (time != null) {
            p.put("utc", getDayDateFormat(time));
        }

        if (!TextUtils.isEmpty(textLanguage)) {
            p.put("text_language", textLanguage);
        }

        return new TextProductRequest<>("reports/pointforecast/basic.json", p, new DailyForecastParser());
    }

    /**
     * @param coordinate lat/lon
     * @param date day to request
     * @param days number of days to request
     * @param textLanguage language text should be returned in
     */
    public TextProductRequest<DailyForecastArray> getPointForecastBasicTime(@NonNull LatLng coordinate, @Nullable LocalDate date, @IntRange(from = 0) int days, @Nullable String textLanguage) {
        APIParameters p = IntHashCombiner.checkedParameters(coordinate, "coordinate cannot be null");
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        if (days > 0) {
            p.put("days", days);
        }

        if (date != null) {
            p.put("utc", date.format((DateTimeFormatter) localDateFormat.get()));
        }

        if (!TextUtils.isEmpty(textLanguage)) {
            p.put("text_language", textLanguage);
        }

        return new TextProductRequest<>("reports/pointforecast/basic.json", p, new DailyForecastParser());
    }

    /**
     * Uses the per-thread day pattern. The zone and pattern are those set up in ThreadLocalFormat,
     * not chosen here.
     */
    public String getDayDateFormat(Date date) {
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) dayDateFormat.get();
        return simpleDateFormat.format(date);
    }

    /**
     * @param coordinate lat/lon
     * @param time time to request for UTC
     * @param hours number of hours to request
     */
    public TextProductRequest<HourlyForecastArray> getBGFSHourly(@NonNull LatLng coordinate, @Nullable Date time, @IntRange(from = 0) int hours) {
        APIParameters p = IntHashCombiner.checkedParameters(coordinate, "coordinate cannot be null");
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));

        if (hours > 0) {
            p.put("hours", hours);
        }

        if (time != null) {
            // A new formatter is made on each call, so it needs no thread-local. Minutes are
            // dropped, e.g. 14:45 UTC becomes "2024-05-01T14Z". The UTC zone keeps the device's
            // time zone from shifting the hour.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH'Z'", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            String timeString = df.format(time);

            p.put("utc", timeString);
        }

        return new TextProductRequest<>("reports/bgfs/hourly.json", p, new HourlyForecastParser());
    }

    /**
     * @param coordinate lat/lon
     * @param time time to request for UTC
     * @param hours number of hours to request
     */
    public TextProductRequest<HourlyForecastArray> getNDFDHourly(@NonNull LatLng coordinate, @NonNull Date time, @IntRange(from = 0) int hours) {
        APIParameters p = IntHashCombiner.checkedParameters(coordinate, "coordinate cannot be null");
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));

        if (hours > 0) {
            p.put("hours", hours);
        }

        // The time is annotated @NonNull, yet the two-argument overload passes null, so this guard
        // is what leaves "utc" out in that case.
        if (time != null) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH'Z'", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            String timeString = df.format(time);

            p.put("utc", timeString);
        }

        return new TextProductRequest<>("reports/ndfd/hourly.json", p, new HourlyForecastParser());
    }

    /**
     * This endpoint allows users to pull hourly forecasts.
     *
     * @param coordinate lat/lon
     * @param time time to request for UTC
     * @param hours number of hours to request
     */
    public TextProductRequest<HourlyForecastArray> getPointForecastHourly(@NonNull LatLng coordinate, @Nullable Date time, @IntRange(from = 0) int hours) {
        APIParameters p = IntHashCombiner.checkedParameters(coordinate, "coordinate cannot be null");
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));

        if (hours > 0) {
            p.put("hours", hours);
        }

        if (time != null) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH'Z'", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            String timeString = df.format(time);

            p.put("utc", timeString);
        }

        return new TextProductRequest<>("reports/pointforecast/hourly.json", p, new HourlyForecastParser());
    }

    /**
     * @param coordinate lat/lon
     * @param hours number of hours to request
     */
    public TextProductRequest<HourlyForecastArray> getBGFSHourly(@NonNull LatLng coordinate, int hours) {
        return getBGFSHourly(coordinate, null, hours);
    }

    /**
     * @param coordinate lat/lon
     * @param hours number of hours to request
     */
    public TextProductRequest<HourlyForecastArray> getNDFDHourly(@NonNull LatLng coordinate, int hours) {
        // Passes null to a parameter annotated @NonNull. The null guard inside the callee handles
        // it.
        return getNDFDHourly(coordinate, null, hours);
    }

    /**
     * @param coordinate lat/lon
     * @param hours number of hours to request
     */
    public TextProductRequest<HourlyForecastArray> getPointForecastHourly(@NonNull LatLng coordinate, @IntRange(from = 0) int hours) {
        return getPointForecastHourly(coordinate, null, hours);
    }

    /**
     * Returns the hourly forecast for the specified time.
     *
     * @param coordinate lat/lon
     * @param time time to request
     */
    public TextProductRequest<HourlyForecast> getBGFSHourly(@NonNull LatLng coordinate, @NonNull Date time) {
        Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        Preconditions.checkNotNull(time, "time cannot be null");
        APIParameters p = new APIParameters();
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));

        // The single-time hourly overloads use the shared per-thread time pattern, unlike the
        // array overloads, which build their own hour-precision formatter.
        p.put("utc", getTimeDateFormat(time));

        return new TextProductRequest<>("reports/bgfs/hourly.json", p, new HourlyForecastParser());
    }

    /**
     * Returns the hourly forecast for the specified time.
     *
     * @param coordinate lat/lon
     * @param time time to request
     */
    public TextProductRequest<HourlyForecast> getNDFDHourly(@NonNull LatLng coordinate, @NonNull Date time) {
        Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        Preconditions.checkNotNull(time, "time cannot be null");
        APIParameters p = new APIParameters();
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));

        p.put("utc", getTimeDateFormat(time));

        return new TextProductRequest<>("reports/ndfd/hourly.json", p, new HourlyForecastParser());
    }

    /**
     * Returns the hourly forecast for the specified time.
     *
     * @param coordinate lat/lon
     * @param time UTC time to request
     */
    public TextProductRequest<HourlyForecast> getPointForecastHourly(@NonNull LatLng coordinate, @NonNull Date time) {
        Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        Preconditions.checkNotNull(time, "time cannot be null");
        APIParameters p = new APIParameters();
        p.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        p.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        p.put("utc", getTimeDateFormat(time));

        return new TextProductRequest<>("reports/pointforecast/hourly.json", p, new HourlyForecastParser());
    }

    public String getTimeDateFormat(Date date) {
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) timeDateFormat.get();
        return simpleDateFormat.format(date);
    }

}
