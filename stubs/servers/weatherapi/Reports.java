/*
 * The observation lists of the weather-data API stand-in (WeatherApi): buoys, ships, lightning strikes,
 * earthquakes, local storm reports, storm vectors and shear markers. Each is generated on a grid over the box,
 * radius or time window the request names: a grid cell holds an item when a hash of the cell (and the time slot)
 * falls under a probability that, for the storm products, comes from the weather model (thunderstorms, heavy rain,
 * snow). Positions, times and values derive from the cell, the time and the model, in the JSON shapes BuoyParser,
 * ShipParser, LightningStrikeParser, EarthquakeParser, LocalStormReportParser, StormVectorParser and
 * ShearMarkerParser read (GeoJSON [lon, lat] coordinates, metric units). Lists stop at 2000 items, newest first.
 */
package weatherapi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import static weatherapi.Weather.hash;
import static weatherapi.Weather.iso;
import static weatherapi.Weather.ll;
import static weatherapi.Weather.o;
import static weatherapi.Weather.r;
import static weatherapi.Weather.v;

final class Reports {
    private static final int MAX_ITEMS = 2000;

    private Reports() {
    }

    /** A lat/lon box; a west edge east of the east edge crosses the antimeridian. */
    record Box(double n, double s, double w, double e) {
        static final Box WORLD = new Box(90, -90, -180, 180), CONUS = new Box(50, 24, -125, -66);

        boolean contains(double lat, double lon) {
            return lat <= n && lat >= s && (lon < w ? lon + 360 : lon) <= (e < w ? e + 360 : e);
        }

        /** The cells of a grid of size degrees (cell (0, 0) at 90°S, 180°W) that touch the box, as {i, j}. */
        List<int[]> cells(double size) {
            List<int[]> out = new ArrayList<>();
            int columns = (int) Math.round(360 / size), west = (int) Math.floor((w + 180) / size);
            int east = Math.min(west + columns - 1, (int) Math.floor(((e < w ? e + 360 : e) + 180) / size));
            for (int i = (int) Math.floor((Math.max(s, -90) + 90) / size); i <= Math.min(Math.floor((Math.min(n, 90) + 90) / size), 180 / size - 1); i++) {
                for (int j = west; j <= east; j++) out.add(new int[]{i, Math.floorMod(j, columns)});
            }
            return out;
        }

        static Box around(double lat, double lon, double km) {
            double dLat = km / 111.0, dLon = Math.min(180, dLat / Math.max(0.02, Math.cos(Math.toRadians(Math.min(89, Math.abs(lat))))));
            return new Box(lat + dLat, lat - dLat, lon - dLon, lon + dLon);
        }
    }

    /** The items within km of a point, nearest first (items carry their coordinates at top level, under station or under location). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> near(List<Map<String, Object>> items, double lat, double lon, double km, int limit) {
        ToDoubleFunction<Map<String, Object>> distance = item -> {
            Object at = item.containsKey("coordinates") ? item : item.getOrDefault("station", item.get("location"));
            List<Double> c = (List<Double>) ((Map<String, Object>) at).get("coordinates");
            return Weather.km(lat, lon, c.get(1), c.get(0));
        };
        return items.stream().filter(item -> distance.applyAsDouble(item) <= km).sorted(Comparator.comparingDouble(distance)).limit(limit).toList();
    }

    /** A crude land mask (North America, South America, Eurasia, Africa, Australia), so buoys and ships stay at sea. */
    static boolean land(double lat, double lon) {
        return (lat > 30 && lat < 49 && lon > -121 && lon < -77) || (lat > 49 && lat < 68 && lon > -135 && lon < -65)
                || (lat > 15 && lat < 30 && lon > -110 && lon < -98) || (lat > -50 && lat < 5 && lon > -78 && lon < -38)
                || (lat > 8 && lat < 70 && lon > 0 && lon < 130 && !(lat < 30 && lon > 50 && lon < 75)) || (lat > -33 && lat < 8 && lon > 12 && lon < 40)
                || (lat > -38 && lat < -12 && lon > 115 && lon < 152);
    }

    /** Wind (m/s) and the weather at sea; buoys and ships share it. */
    private static Map<String, Object> marine(double lat, double lon, long t) {
        double temp = Weather.temperature(lat, lon, t), wind = Weather.windSpeed(lat, lon, t) * 1.3;
        return o("temperature", o("value", r(temp, 1), "dew_point", r(Weather.dewPoint(lat, lon, t), 1), "units", "C"),
                "wind", o("speed", r(wind, 1), "gust", r(wind * 1.3 + 1, 1), "dir", r(Weather.windDir(lat, lon, t), 0), "speed_units", "m/s", "dir_units", "degrees"),
                "water_temperature", v(Math.max(-1.8, Weather.temperature(lat, lon, Math.floorDiv(t, 86400L) * 86400 + 43200) + 1), "C"),
                "wave_height", r(0.3 + 0.08 * Math.pow(wind, 1.5), 2), "wave_period", r(4 + wind * 0.6, 1));
    }

    // ---- buoys and ships ----

    /** The buoys in a box: one on each 3° sea cell whose hash is under 0.35; the id is the cell ("%02d%03d"). */
    static List<Map<String, Object>> buoys(Box box, long t) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int[] c : box.cells(3)) {
            Map<String, Object> buoy = hash(c[0], c[1], 41) < 0.35 ? buoy(c[0], c[1], t) : null;
            @SuppressWarnings("unchecked") List<Double> p = buoy == null ? null : (List<Double>) ((Map<String, Object>) buoy.get("station")).get("coordinates");
            if (p != null && box.contains(p.get(1), p.get(0)) && out.size() < MAX_ITEMS) out.add(buoy);
        }
        return out;
    }

    /** The buoy of an id, or null. */
    static Map<String, Object> buoy(String id, long t) {
        return id.matches("[0-5]\\d(0\\d\\d|1[01]\\d)") ? buoy(Integer.parseInt(id.substring(0, 2)), Integer.parseInt(id.substring(2)), t) : null;
    }

    private static Map<String, Object> buoy(int i, int j, long t) {
        double lat = -90 + (i + 0.1 + 0.8 * hash(i, j, 42)) * 3, lon = -180 + (j + 0.1 + 0.8 * hash(i, j, 43)) * 3;
        if (land(lat, lon)) return null;
        long obs = Math.floorDiv(t - 600, 1800L) * 1800;
        String id = String.format(Locale.US, "%02d%03d", i, j);
        Map<String, Object> buoy = o("station", o("id", id, "name", "Buoy " + id, "coordinates", ll(lat, lon), "elev", v(0, "m")), "issuetime", iso(obs));
        buoy.putAll(marine(lat, lon, obs));
        buoy.putAll(o("pressure", v(Weather.pressure(lat, lon, obs), "hPa"), "relative_humidity", v(Weather.humidity(Weather.temperature(lat, lon, obs), Weather.dewPoint(lat, lon, obs)), "%"),
                "wave", o("height", buoy.remove("wave_height"), "units", "m", "dom_period", v((double) buoy.remove("wave_period"), "s")),
                "tide", v(1.2 * Math.sin(2 * Math.PI * obs / 44712.0 + Math.toRadians(lon)), "m")));
        return buoy;
    }

    /** The ships in a box: one on each 5° sea cell whose hash is under 0.3, drifting around the cell over the days. */
    static List<Map<String, Object>> ships(Box box, long t) {
        List<Map<String, Object>> out = new ArrayList<>();
        long obs = Math.floorDiv(t - 600, 3600L) * 3600;
        for (int[] c : box.cells(5)) {
            double phase = obs / 86400.0 / 3 + 7 * hash(c[0], c[1], 54);
            double lat = -90 + (c[0] + 0.5 + 0.4 * Math.sin(phase)) * 5, lon = -180 + (c[1] + 0.5 + 0.4 * Math.cos(phase)) * 5;
            if (hash(c[0], c[1], 53) >= 0.3 || land(lat, lon) || !box.contains(lat, lon) || out.size() >= MAX_ITEMS) continue;
            Map<String, Object> ship = o("station", o("id", String.format(Locale.US, "SHIP%02d%02d", c[0], c[1]), "coordinates", ll(lat, lon)), "issuetime", iso(obs));
            ship.putAll(marine(lat, lon, obs));
            ship.putAll(o("wave", o("height", ship.remove("wave_height"), "height_units", "m", "dom_period", ship.remove("wave_period"), "dom_period_units", "s"),
                    "pressure", o("value", r(Weather.pressure(lat, lon, obs), 1), "tendency", r(Weather.pressure(lat, lon, obs) - Weather.pressure(lat, lon, obs - 10800), 1), "units", "hPa"),
                    "visibility", v(Weather.precipChance(lat, lon, obs) >= 60 ? 4000 : 20000, "m")));
            out.add(ship);
        }
        return out;
    }

    // ---- lightning, earthquakes, storm reports ----

    /**
     * How stormy a place is: 0.7 in thunderstorms, 0.15 in heavy rain, 0 otherwise. A squall stands over the Gulf of
     * Mexico (24-27°N, 94-88°W) at any time, so that the storm products always have something to report.
     */
    static double storminess(double lat, double lon, long t) {
        if (lat >= 24 && lat < 27 && lon >= -94 && lon < -88) return 0.7;
        return Weather.code(lat, lon, t) == 21 ? 0.7 : Weather.precipChance(lat, lon, t) >= 60 && Weather.temperature(lat, lon, t) > 5 ? 0.15 : 0;
    }

    /** The strikes in a box and time window (default the last 15 minutes, at most 6 hours), from 1° cells per 10 minutes. */
    static List<Map<String, Object>> lightning(Box box, long start, long end) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (long slot = Math.floorDiv(end, 600L) * 600; slot + 600 > Math.max(start, end - 6 * 3600); slot -= 600) {
            for (int[] c : box.cells(1)) {
                double stormy = storminess(c[0] - 89.5, c[1] - 179.5, slot);
                if (stormy == 0 || hash(c[0], c[1], slot, 61) >= stormy * 0.5) continue;
                for (int k = 0; k <= (int) (12 * stormy * hash(c[0], c[1], slot, 62)) && out.size() < MAX_ITEMS; k++) {
                    long time = slot + (long) (600 * hash(c[0], c[1], slot, k, 63));
                    double[] p = Weather.move(c[0] - 89.5, c[1] - 179.5, 40 * hash(c[0], c[1], slot, k, 64), 360 * hash(c[0], c[1], slot, k, 65));
                    if (time < start || time > end || !box.contains(p[0], p[1])) continue;
                    out.add(o("coordinates", ll(p[0], p[1]), "time", iso(time), "intensity", (int) Math.round((hash(c[0], c[1], slot, k, 66) - 0.2) * 80), "units", "kA"));
                }
            }
        }
        return out;
    }

    /** The earthquakes in a box in the last maxAge seconds (at most 30 days): per 5° cell, day and hash, newest day first. */
    static List<Map<String, Object>> earthquakes(Box box, long now, long maxAge, double minMagnitude) {
        List<Map<String, Object>> out = new ArrayList<>();
        long from = now - Math.min(maxAge, 30 * 86400L);
        for (long day = Math.floorDiv(now, 86400L); day >= Math.floorDiv(from, 86400L); day--) {
            for (int[] c : box.cells(5)) {
                long time = day * 86400 + (long) (86400 * hash(c[0], c[1], day, 72));
                double lat = -90 + (c[0] + hash(c[0], c[1], day, 73)) * 5, lon = -180 + (c[1] + hash(c[0], c[1], day, 74)) * 5;
                double magnitude = r(1.5 + 6 * Math.pow(hash(c[0], c[1], day, 75), 3), 1);
                if (hash(c[0], c[1], day, 71) >= 0.02 || time < from || time > now || magnitude < minMagnitude || !box.contains(lat, lon) || out.size() >= MAX_ITEMS) continue;
                out.add(o("id", String.format(Locale.US, "eq%d_%d_%d", day, c[0], c[1]), "coordinates", ll(lat, lon), "issuetime", iso(time),
                        "magnitude", v(magnitude, "Mw"), "depth", v(2 + 60 * hash(c[0], c[1], day, 76), "km")));
            }
        }
        return out;
    }

    /**
     * The storm reports in a box and time window (default the last 24 hours, at most 72): per 1° cell within 300 km of a
     * city and 3 hours, from the weather there (thunderstorms: hail, wind damage, tornado; rain; snow).
     */
    static List<Map<String, Object>> stormReports(Box box, long start, long end) {
        List<Map<String, Object>> out = new ArrayList<>();
        String[] sources = {"Trained Spotter", "Public", "Emergency Mngr", "Law Enforcement", "Broadcast Media"};
        for (long slot = Math.floorDiv(end, 10800L) * 10800; slot + 10800 > Math.max(start, end - 72 * 3600); slot -= 10800) {
            for (int[] c : box.cells(1)) {
                double lat = c[0] - 89.5, lon = c[1] - 179.5, pick = hash(c[0], c[1], slot, 85);
                int code = Weather.code(lat, lon, slot);
                long time = slot + (long) (10800 * hash(c[0], c[1], slot, 81));
                double[] p = Weather.move(lat, lon, 50 * hash(c[0], c[1], slot, 83), 360 * hash(c[0], c[1], slot, 84));
                Places.City city = Places.nearest(p[0], p[1]);
                double km = Weather.km(city.lat(), city.lon(), p[0], p[1]);
                double chance = code == 21 ? 0.25 : code == 17 || code == 24 ? 0.06 : code == 14 ? 0.02 : 0;
                if (hash(c[0], c[1], slot, 82) >= chance || km > 300 || time < start || time > end || !box.contains(p[0], p[1]) || out.size() >= MAX_ITEMS) continue;
                String type = code != 21 ? (code == 14 ? "Heavy Rain" : "Snow") : pick < 0.5 ? "Hail" : pick < 0.9 ? "Tstm Wnd Dmg" : "Tornado";
                String magnitude = switch (type) {
                    case "Hail" -> String.format(Locale.US, "%.2f", 0.75 + Math.round(pick * 8) / 4.0);
                    case "Tstm Wnd Dmg" -> String.format(Locale.US, "%.0f", 25 + 20 * pick);
                    case "Tornado" -> "EF" + (int) (pick * 20 - 17);
                    default -> String.format(Locale.US, "%.1f", (type.equals("Snow") ? 2 : 1) + 6 * pick);
                };
                String place = String.format(Locale.US, "%.0f %s %s", km / 1.609, Weather.compass(bearing(city.lat(), city.lon(), p[0], p[1])), city.name());
                out.add(o("id", String.format(Locale.US, "lsr%d_%d_%d", slot, c[0], c[1]), "issuetime", iso(time),
                        "location", o("coordinates", ll(p[0], p[1]), "city", place, "county", city.county(), "state", city.state()),
                        "report", o("type", type, "magnitude", magnitude, "source", sources[(int) (5 * hash(c[0], c[1], slot, 86))],
                                "nws_office", city.radar().substring(1), "text", type + " reported " + place + ".")));
            }
        }
        return out;
    }

    static double bearing(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        return (Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2), Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl))) + 360) % 360;
    }

    // ---- storm vectors and shear markers ----

    /** The location of a radar site: the city whose radar it is, else a place in the continental US by a hash of the id. */
    static double[] site(String id) {
        for (Places.City c : Places.CITIES) if (c.radar().equalsIgnoreCase(id)) return new double[]{c.lat(), c.lon()};
        return new double[]{27 + 20 * hash(id.toUpperCase(Locale.US), 91), -120 + 42 * hash(id.toUpperCase(Locale.US), 92)};
    }

    /**
     * The storm vectors in a box at the last 10-minute scan: one or two per stormy 0.5° cell each hour, moving with
     * the wind. flavour "nws" reports NWS flags (tvs, meso, hail, severe_hail) instead of a type.
     */
    static List<Map<String, Object>> stormVectors(Box box, long t, String flavour) {
        List<Map<String, Object>> out = new ArrayList<>();
        long scan = Math.floorDiv(t - 120, 600L) * 600;
        for (int[] c : box.cells(0.5)) {
            double stormy = storminess(c[0] * 0.5 - 89.75, c[1] * 0.5 - 179.75, scan);
            if (stormy == 0 || hash(c[0], c[1], scan / 3600, 93) >= stormy * 0.35) continue;
            for (int k = 0; k < (hash(c[0], c[1], 94) < 0.3 ? 2 : 1) && out.size() < MAX_ITEMS; k++) {
                double[] p = Weather.move(c[0] * 0.5 - 89.75, c[1] * 0.5 - 179.75, 20 * hash(c[0], c[1], k, 95), 360 * hash(c[0], c[1], k, 96));
                double heading = (Weather.windDir(p[0], p[1], scan) + 180) % 360, speed = 6 + 1.5 * Weather.windSpeed(p[0], p[1], scan);
                p = Weather.move(p[0], p[1], speed * Math.floorMod(scan, 3600L) / 1000, heading);
                double intensity = stormy * (0.5 + hash(c[0], c[1], k, scan / 3600, 97));
                double hail = Math.min(100, 80 * intensity), severe = Math.max(0, hail - 40), size = Math.max(0, (intensity - 0.4) * 6);
                if (!box.contains(p[0], p[1])) continue;
                Map<String, Object> item = o("id", String.format(Locale.US, "%s%03d%03d%d", flavour.equals("nws") ? "N" : "B", c[0], c[1], k),
                        "coordinates", ll(p[0], p[1]), "issuetime", iso(scan), "movement", o("heading", v(heading, "degrees"), "speed", v(speed, "m/s")),
                        "height", v(2000 + 5000 * intensity, "m"), "top", v(8000 + 6000 * intensity, "m"), "vil", v(10 + 50 * intensity, "kg/m2"),
                        "max_reflectivity", v(40 + 25 * intensity, "dBZ"), "shear", v(5 + 30 * intensity, "m/s"), "bti", r(intensity * 10, 1),
                        "hail", o("chance", v(hail, "%"), "chance_of_severe", v(severe, "%"), "size", v(size, "cm")));
                if (flavour.equals("nws")) item.put("flags", o("tvs", intensity > 1.05, "meso", intensity > 0.9, "severe_hail", severe > 30, "hail", hail > 40));
                else item.put("type", intensity > 1.1 ? "Tornado - High Probability" : intensity > 0.95 ? "Tornado - Low Probability"
                        : size > 3.5 ? "Extreme Hail" : hail > 50 ? "Hail" : speed > 18 ? "High Winds" : "Storm");
                out.add(item);
            }
        }
        return out;
    }

    /** Shear markers of the rotating storms (BTI 2 and up: a winter storm reaches 2.2, a thunderstorm 10) over the continental US, per 10-minute scan since from (at most 6 hours). */
    static List<Map<String, Object>> shearMarkers(long from, long now) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (long scan = Math.max(Math.floorDiv(from, 600L) * 600, now - 6 * 3600); scan <= now; scan += 600) {
            for (Map<String, Object> vector : stormVectors(Box.CONUS, scan + 120, "baron")) {
                double bti = (double) vector.get("bti");
                @SuppressWarnings("unchecked") List<Double> p = (List<Double>) vector.get("coordinates");
                if (bti < 2 || out.size() >= MAX_ITEMS) continue;
                out.add(o("coordinates", p, "time", vector.get("issuetime"), "tilt", 1 + (int) (bti % 4), "bti", bti,
                        "source", Places.nearest(p.get(1), p.get(0)).radar(), "shear", v(0.004 * bti, "1/s"), "width", v(500 + 200 * bti, "m")));
            }
        }
        return out;
    }
}
