/*
 * The weather and sky model of the weather-data API stand-in (WeatherApi). Every value is computed, never stored:
 * temperature from latitude, day of year and local solar hour plus a travelling 5.3-day wave; clouds, dew point,
 * wind, pressure and rain from similar smooth waves; the weather code from those. It builds the forecast and
 * observation items in the JSON shapes DailyForecastParser, HourlyForecastParser and ConditionParser read, and
 * the astronomy answers (sun events from the NOAA solar formulas, moon phase from the synodic month, UTC offset
 * from round(lon / 15)). It also holds the small helpers the other classes share (JSON maps, hash, distances).
 */
package weatherapi;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Weather {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).withZone(ZoneOffset.UTC);
    private static final double SYNODIC_MONTH = 29.530588853, YEAR = 365.2422;

    private Weather() {
    }

    // ---- shared helpers ----

    /** A map of the key/value pairs, leaving out null values (so optional fields are simply absent). */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** A GeoJSON position, [longitude, latitude]. */
    static List<Double> ll(double lat, double lon) {
        return List.of(r(lon, 4), r(lat, 4));
    }

    static Map<String, Object> v(double value, String units) {
        return o("value", r(value, 2), "units", units);
    }

    static double r(double value, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(value * f) / f;
    }

    static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    static String iso(long epochSeconds) {
        return ISO.format(Instant.ofEpochSecond(epochSeconds));
    }

    /** A deterministic pseudo-random number in [0, 1) from the given parts (SplitMix64 mixing). */
    static double hash(long... parts) {
        long h = 0x9E3779B97F4A7C15L;
        for (long p : parts) {
            h ^= p + 0x9E3779B97F4A7C15L + (h << 6) + (h >>> 2);
            h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
            h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
            h ^= h >>> 31;
        }
        return (h >>> 11) / (double) (1L << 53);
    }

    static double hash(String s, long salt) {
        return hash(s.hashCode(), salt);
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 12742 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The point distanceKm from (lat, lon) along the bearing (degrees from north), as {lat, lon}. */
    static double[] move(double lat, double lon, double distanceKm, double bearing) {
        double d = distanceKm / 6371, b = Math.toRadians(bearing), p1 = Math.toRadians(lat);
        double p2 = Math.asin(Math.sin(p1) * Math.cos(d) + Math.cos(p1) * Math.sin(d) * Math.cos(b));
        double l2 = Math.toRadians(lon) + Math.atan2(Math.sin(b) * Math.sin(d) * Math.cos(p1), Math.cos(d) - Math.sin(p1) * Math.sin(p2));
        return new double[]{Math.toDegrees(p2), (Math.toDegrees(l2) + 540) % 360 - 180};
    }

    static String compass(double degrees) {
        String[] names = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
        return names[(int) Math.round((degrees % 360 + 360) % 360 / 22.5) % 16];
    }

    /** Hours the local clock is ahead of UTC, round(lon / 15). */
    static int utcOffsetHours(double lon) {
        return (int) clamp(Math.round(lon / 15), -12, 14);
    }

    /** The local calendar day at an instant, at the longitude's offset. */
    static LocalDate localDate(double lon, long t) {
        return LocalDate.ofEpochDay(Math.floorDiv(t + utcOffsetHours(lon) * 3600L, 86400L));
    }

    // ---- the weather fields ----

    private static double days(long t) {
        return t / 86400.0;
    }

    private static double solarHour(double lon, long t) {
        return ((t / 3600.0 + lon / 15) % 24 + 24) % 24;
    }

    private static double wave(double lat, double lon, long t, double shift) {
        return Math.sin(2 * Math.PI * days(t) / 5.3 + lon * 0.05 + lat * 0.08 + shift);
    }

    /** Air temperature in °C: yearly mean by latitude, season, day/night and the travelling wave. */
    static double temperature(double lat, double lon, long t) {
        double season = -Math.cos(2 * Math.PI * (days(t) % YEAR - 15) / YEAR);
        double diurnal = 5.5 * Math.cos(2 * Math.PI * (solarHour(lon, t) - 15) / 24) * (1 - 0.004 * cloud(lat, lon, t));
        return 29 - 0.42 * Math.abs(lat) + 0.33 * lat * season + diurnal + 3.5 * wave(lat, lon, t, 0);
    }

    /** Cloud cover in %. */
    static double cloud(double lat, double lon, long t) {
        double d = days(t);
        return clamp(50 + 60 * Math.sin(2 * Math.PI * d / 4.1 + lon * 0.09 - lat * 0.05 + 1.3) * Math.cos(2 * Math.PI * d / 9.7 + lat * 0.11), 0, 100);
    }

    /** Probability of precipitation in %, in steps of 10. */
    static double precipChance(double lat, double lon, long t) {
        return Math.round(clamp((cloud(lat, lon, t) - 45) * 1.8, 0, 100) / 10) * 10.0;
    }

    static double dewPoint(double lat, double lon, long t) {
        double spread = 2 + 8 * (0.5 + 0.5 * Math.sin(2 * Math.PI * days(t) / 6.7 + lat * 0.2 + lon * 0.1)) * (1 - cloud(lat, lon, t) / 200);
        return temperature(lat, lon, t) - spread;
    }

    static double humidity(double temp, double dew) {
        return clamp(100 * Math.exp(17.62 * dew / (243.12 + dew) - 17.62 * temp / (243.12 + temp)), 0, 100);
    }

    /** Wind speed in m/s, strongest in the afternoon. */
    static double windSpeed(double lat, double lon, long t) {
        return Math.max(0, 5 + 3 * Math.sin(2 * Math.PI * days(t) / 3.7 + lat * 0.15 + lon * 0.07) + 1.5 * Math.cos(2 * Math.PI * (solarHour(lon, t) - 14) / 24));
    }

    /** Direction the wind blows from, in degrees; it veers with the travelling wave. */
    static double windDir(double lat, double lon, long t) {
        return ((225 + 100 * wave(lat, lon, t, 1.5)) % 360 + 360) % 360;
    }

    /** Sea-level pressure in hPa, lowest as the wave's trough passes. */
    static double pressure(double lat, double lon, long t) {
        return 1013 - 9 * wave(lat, lon, t, 0.8);
    }

    /** Precipitation falling in an hour, in mm. */
    static double precipMm(double lat, double lon, long t) {
        double chance = precipChance(lat, lon, t) / 100;
        return chance < 0.3 ? 0 : chance * (0.4 + 2.5 * (0.5 + 0.5 * Math.sin(t / 5400.0 + lat + lon)));
    }

    /** The weather code the app's icon tables know (9000 clear ... 9005 cloudy, 3 fog, 14 rain, 17 snow, 21 thunderstorms). */
    static int code(double lat, double lon, long t) {
        double temp = temperature(lat, lon, t), pop = precipChance(lat, lon, t), cloud = cloud(lat, lon, t);
        if (pop >= 60) return temp > 18 && pop >= 80 ? 21 : temp <= 0 ? 17 : temp <= 2 ? 24 : 14;
        if (pop >= 30) return temp <= 0 ? 2017 : 2014;
        if (cloud > 85 && humidity(temp, dewPoint(lat, lon, t)) > 95) return 3;
        return cloud < 15 ? 9000 : cloud < 40 ? 9002 : cloud < 65 ? 9003 : cloud < 85 ? 9004 : 9005;
    }

    static String codeText(int code) {
        return switch (code) {
            case 3 -> "Fog";
            case 14 -> "Rain";
            case 17 -> "Snow";
            case 21 -> "Thunderstorms";
            case 24 -> "Rain and snow";
            case 2014 -> "Chance of rain";
            case 2017 -> "Chance of snow";
            case 9000 -> "Clear";
            case 9002 -> "Mostly clear";
            case 9003 -> "Partly cloudy";
            case 9004 -> "Mostly cloudy";
            default -> "Cloudy";
        };
    }

    /** Sun elevation above the horizon in degrees. */
    static double sunElevation(double lat, double lon, long t) {
        double decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (days(t) % YEAR - 81) / YEAR), phi = Math.toRadians(lat);
        return Math.toDegrees(Math.asin(Math.sin(phi) * Math.sin(decl) + Math.cos(phi) * Math.cos(decl) * Math.cos(Math.toRadians(15 * (solarHour(lon, t) - 12)))));
    }

    // ---- units ----

    /** The unit system of an answer: metric (C, m/s, hPa, cm) or US (F, mph, inHg, in). */
    record Units(boolean us) {
        double temp(double c) { return us ? c * 9 / 5 + 32 : c; }
        double speed(double ms) { return us ? ms * 2.23694 : ms; }
        double pressure(double hpa) { return us ? hpa * 0.02953 : hpa; }
        double depth(double mm) { return us ? mm / 25.4 : mm / 10; }
        String temp() { return us ? "F" : "C"; }
        String speed() { return us ? "mph" : "m/s"; }
        String pressure() { return us ? "inHg" : "hPa"; }
        String depth() { return us ? "in" : "cm"; }
    }

    /**
     * The units asked for: text_language is a locale tag whose "ms" extension names the measurement system
     * (e.g. "en-US-u-ms-ussystem" or "en-US-u-ms-metric"); a units parameter ("us", "imperial", "metric") also works.
     */
    static Units units(String textLanguage, String units) {
        String system = units != null ? units : textLanguage == null ? null : Locale.forLanguageTag(textLanguage).getUnicodeLocaleType("ms");
        return new Units(List.of("ussystem", "us", "imperial", "english").contains(String.valueOf(system).toLowerCase(Locale.US)));
    }

    // ---- forecasts and observations ----

    /** The common fields of a forecast or observation at (lat, lon, t): temperature, humidity, clouds, weather code, wind, chance of rain. */
    private static Map<String, Object> fields(double lat, double lon, long t, double temp, Units u) {
        double dew = dewPoint(lat, lon, t), wind = windSpeed(lat, lon, t), cloud = cloud(lat, lon, t), kmh = Math.pow(wind * 3.6, 0.16);
        Double heat = temp >= 27 ? temp + 0.33 * humidity(temp, dew) / 100 * 6.105 * Math.exp(17.27 * temp / (237.7 + temp)) - 4 : null;
        Double chill = temp <= 10 && wind > 1.3 ? 13.12 + 0.6215 * temp - 11.37 * kmh + 0.3965 * temp * kmh : null;
        int code = code(lat, lon, t);
        return o("temperature", o("value", r(u.temp(temp), 1), "dew_point", r(u.temp(dew), 1), "heat_index", heat == null ? null : r(u.temp(heat), 1),
                        "wind_chill", chill == null ? null : r(u.temp(chill), 1), "apparent", r(u.temp(heat != null ? heat : chill != null ? chill : temp), 1), "units", u.temp()),
                "relative_humidity", v(humidity(temp, dew), "%"),
                "cloud_cover", o("value", r(cloud, 0), "units", "%", "text", cloud < 6 ? "Clear" : cloud < 31 ? "Few" : cloud < 56 ? "Scattered" : cloud < 88 ? "Broken" : "Overcast"),
                "weather_code", o("value", String.format(Locale.US, "%04d", code), "text", codeText(code)),
                "wind", o("speed", r(u.speed(wind), 1), "gust", r(u.speed(wind * (code == 21 ? 1.8 : 1.4) + 1), 1), "dir", r(windDir(lat, lon, t), 0), "speed_units", u.speed(), "dir_units", "degrees"),
                "precipitation", o("probability", v(precipChance(lat, lon, t), "%")));
    }

    /** One hour of forecast starting at t (HourlyForecastParser). */
    static Map<String, Object> hourly(double lat, double lon, long t, Units u) {
        Map<String, Object> item = o("valid_begin", iso(t), "valid_end", iso(t + 3600), "daylight", sunElevation(lat, lon, t + 1800) > 0);
        item.putAll(fields(lat, lon, t, temperature(lat, lon, t), u));
        item.put("pressure", v(u.pressure(pressure(lat, lon, t)), u.pressure()));
        return item;
    }

    /** A 12-hour daytime (07-19 local) or nighttime period from begin, with its high or low temp (DailyForecastParser.parseForecast). */
    private static Map<String, Object> period(double lat, double lon, long begin, double temp, Units u, boolean day) {
        long mid = begin + 6 * 3600;
        double pop = 0, rain = 0, min = 2000, max = 0, sum = 0;
        for (long t = begin; t < begin + 12 * 3600; t += 3600) {
            double p = pressure(lat, lon, t);
            pop = Math.max(pop, precipChance(lat, lon, t));
            rain += precipMm(lat, lon, t);
            min = Math.min(min, p);
            max = Math.max(max, p);
            sum += p;
        }
        Map<String, Object> item = o("valid_begin", iso(begin), "valid_end", iso(begin + 12 * 3600), "description", codeText(code(lat, lon, mid)));
        item.put("text", String.format(Locale.US, "%s. %s %.0f°%s. %s wind %.0f %s. Chance of precipitation %.0f%%.", item.get("description"), day ? "High" : "Low",
                u.temp(temp), u.temp(), compass(windDir(lat, lon, mid)), u.speed(windSpeed(lat, lon, mid)), u.speed(), pop));
        item.putAll(fields(lat, lon, mid, temp, u));
        item.put("precipitation", o("probability", v(pop, "%"), "accumulation",
                o("liquid", r(u.depth(rain), 2), "snow", r(u.depth(temperature(lat, lon, mid) <= 0.5 ? rain * 10 : 0), 2), "units", u.depth())));
        item.put("pressure", o("avg", r(u.pressure(sum / 12), 2), "min", r(u.pressure(min), 2), "max", r(u.pressure(max), 2), "units", u.pressure()));
        return item;
    }

    /** The forecast of one local calendar day (DailyForecastParser): high at 15:00, lows at 05:00 local. */
    static Map<String, Object> daily(double lat, double lon, LocalDate date, Units u) {
        long midnight = date.atStartOfDay(ZoneOffset.UTC).toEpochSecond() - utcOffsetHours(lon) * 3600L;
        double high = temperature(lat, lon, midnight + 15 * 3600), low = temperature(lat, lon, midnight + 5 * 3600);
        Map<String, Object> daytime = period(lat, lon, midnight + 7 * 3600, high, u, true);
        return o("date", date.toString(), "valid_begin", iso(midnight), "valid_end", iso(midnight + 86400), "description", daytime.get("description"),
                "temperature", o("max", r(u.temp(high), 1), "min", r(u.temp(low), 1), "units", u.temp()),
                "daytime", daytime, "nighttime", period(lat, lon, midnight + 19 * 3600, temperature(lat, lon, midnight + 29 * 3600), u, false));
    }

    /** count hourly times from t0, truncated to the hour. */
    static List<Long> hours(long t0, int count) {
        List<Long> times = new ArrayList<>();
        for (int i = 0; i < count; i++) times.add(Math.floorDiv(t0, 3600L) * 3600 + i * 3600L);
        return times;
    }

    /** The last report before t of a station reporting every few minutes (ConditionParser), metric, with a raw METAR. */
    static Map<String, Object> condition(String id, String name, double lat, double lon, double elev, int priority, long t, int everyMinutes) {
        long obs = Math.floorDiv(t - 7 * 60, everyMinutes * 60L) * everyMinutes * 60;
        double temp = temperature(lat, lon, obs), dew = dewPoint(lat, lon, obs), cloud = cloud(lat, lon, obs), pres = pressure(lat, lon, obs);
        int code = code(lat, lon, obs);
        double visibility = code == 3 ? 800 : precipChance(lat, lon, obs) >= 60 ? 4800 : 16093, ceiling = cloud >= 56 ? 300 + (100 - cloud) * 60 : 3660;
        String sky = cloud < 6 ? "CLR" : String.format(Locale.US, "%s%03d", new String[]{"FEW", "FEW", "SCT", "BKN", "OVC"}[(int) Math.min(4, cloud / 22)], Math.round(ceiling * 0.0328084));
        String metar = String.format(Locale.US, "%s %sZ %03d%02dKT %sSM %s %s/%s A%04d", id, iso(obs).substring(8, 16).replaceAll("[T:]", ""),
                Math.round(windDir(lat, lon, obs) / 10) * 10, Math.round(windSpeed(lat, lon, obs) * 1.94384),
                visibility > 16000 ? "10" : String.valueOf(Math.round(visibility / 1609.34)), sky, metarTemp(temp), metarTemp(dew), Math.round(pres * 2.953));
        Map<String, Object> item = o("station", o("id", id, "name", name, "coordinates", ll(lat, lon), "priority", priority, "elev", v(elev, "m")),
                "issuetime", iso(obs), "daylight", sunElevation(lat, lon, obs) > 0, "raw_metar", metar);
        item.putAll(fields(lat, lon, obs, temp, new Units(false)));
        item.putAll(o("pressure", v(pres, "hPa"), "visibility", v(visibility, "m"), "cloud_ceiling", v(ceiling, "m")));
        return item;
    }

    private static String metarTemp(double c) {
        return (Math.round(c) < 0 ? "M" : "") + String.format(Locale.US, "%02d", Math.abs(Math.round(c)));
    }

    // ---- astronomy ----

    /** Sunrise, sunset, civil dawn and dusk and solar noon of the local day containing t (SunEventsParser). */
    static Map<String, Object> sunEvents(double lat, double lon, long t) {
        LocalDate date = localDate(lon, t);
        long midnight = date.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        double g = 2 * Math.PI / 365 * (date.getDayOfYear() - 0.5);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g) - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double noon = 720 - 4 * lon - eqTime, phi = Math.toRadians(lat);
        double rise = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(decl)) - Math.tan(phi) * Math.tan(decl);
        double dawn = Math.cos(Math.toRadians(96)) / (Math.cos(phi) * Math.cos(decl)) - Math.tan(phi) * Math.tan(decl);
        Map<String, Object> sun = o("type", rise < -1 ? "polar_day" : rise <= 1 ? "regular" : dawn <= 1 ? "polar_twilight" : "polar_night",
                "noon", iso(midnight + Math.round(noon * 60)));
        String[][] names = {{"rise", "set"}, {"dawn", "dusk"}};
        double[] cosines = {rise, dawn};
        for (int k = 0; k < 2; k++) {
            if (Math.abs(cosines[k]) > 1) continue;
            double ha = Math.toDegrees(Math.acos(cosines[k]));
            sun.put(names[k][0], iso(midnight + Math.round((noon - 4 * ha) * 60)));
            sun.put(names[k][1], iso(midnight + Math.round((noon + 4 * ha) * 60)));
        }
        return o("sun", sun);
    }

    /** The moon's phase, illuminated fraction and next new moon at t, from its age in the synodic month (MoonPhaseParser). */
    static Map<String, Object> moonPhase(long t) {
        double age = ((t / 86400.0 + 2440587.5 - 2451550.1) % SYNODIC_MONTH + SYNODIC_MONTH) % SYNODIC_MONTH;
        String[] names = {"New", "Waxing Crescent", "First Quarter", "Waxing Gibbous", "Full", "Waning Gibbous", "Last Quarter", "Waning Crescent"};
        return o("moon", o("phase", names[(int) Math.floor(age / SYNODIC_MONTH * 8 + 0.5) % 8], "age", v(age, "days"),
                "illuminated", v((1 - Math.cos(2 * Math.PI * age / SYNODIC_MONTH)) / 2 * 100, "%"),
                "new_moon", iso(t + Math.round((SYNODIC_MONTH - age) * 86400))));
    }

    /** The time zone at a place: offset round(lon / 15), no daylight saving (UTCOffsetParser). */
    static Map<String, Object> utcOffset(double lat, double lon, long t) {
        int hours = utcOffsetHours(lon);
        String offset = String.format(Locale.US, "%s%02d:00", hours < 0 ? "-" : "+", Math.abs(hours));
        String[] us = {"HST", "AKST", "PST", "MST", "CST", "EST", "AST"};
        return o("timezone", hours >= -10 && hours <= -4 ? us[hours + 10] : "UTC" + offset, "utc_offset", offset,
                "zoneinfo_name", hours == 0 ? "Etc/UTC" : "Etc/GMT" + (hours < 0 ? "+" : "-") + Math.abs(hours), "is_dst", false,
                "local_time", iso(t + hours * 3600L).replace("Z", offset), "coordinates", ll(lat, lon));
    }
}
