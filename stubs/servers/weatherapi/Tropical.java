/*
 * The tropical products of the weather-data API stand-in (WeatherApi): cone forecasts, track histories,
 * hurricane-hunter missions and spaghetti plots, in the shapes TropicalCycloneConeParser,
 * TropicalCycloneHistoryParser, HurricaneHunterParser and SpaghettiPlotParser read. Storms are computed, not
 * stored: each basin may form up to three storms a week, with a chance that follows the basin's season (a hash of
 * basin, week and slot decides), and the Atlantic forms one at the start of every week whatever the season; a storm
 * lives 5 to 9 days, moves west and recurves poleward, and its winds rise and fall over its life. Region "us" holds
 * the Atlantic and East Pacific; no region adds the West Pacific and the southern hemisphere. Histories and cones of
 * a storm share its name, which pairs them in the SDK.
 */
package weatherapi;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static weatherapi.Weather.hash;
import static weatherapi.Weather.iso;
import static weatherapi.Weather.ll;
import static weatherapi.Weather.o;
import static weatherapi.Weather.r;
import static weatherapi.Weather.v;

final class Tropical {
    private static final long WEEK = 7 * 86400L, SIX_HOURS = 6 * 3600L;
    private static final String[] BASINS = {"AL", "EP", "WP", "SH"};
    private static final String[][] NAMES = {
            {"Alberto", "Beryl", "Chris", "Debby", "Ernesto", "Francine", "Gordon", "Helene", "Isaac", "Joyce", "Kirk", "Leslie", "Milton", "Nadine", "Oscar", "Patty"},
            {"Aletta", "Bud", "Carlotta", "Daniel", "Emilia", "Fabio", "Gilma", "Hector", "Ileana", "John", "Kristy", "Lane", "Miriam", "Norman", "Olivia", "Paul"},
            {"Ampil", "Wukong", "Jongdari", "Shanshan", "Yagi", "Leepi", "Bebinca", "Rumbia", "Soulik", "Cimaron", "Jebi", "Krathon", "Barijat", "Trami", "Kong-rey", "Yutu"},
            {"Alfred", "Bianca", "Courtney", "Dianne", "Errol", "Fina", "Grant", "Hayley", "Iggy", "Jasper", "Kirrily", "Lincoln", "Megan", "Neville", "Olga", "Paul"}};
    /** Per basin: genesis lat min, lat max, lon min, lon max, peak month, season width in months. */
    private static final double[][] BASIN = {{10, 18, -55, -30, 9, 1.6}, {10, 15, -110, -95, 8.5, 2}, {8, 18, 130, 160, 8, 3}, {-18, -12, 60, 140, 2, 1.8}};

    private Tropical() {
    }

    /** One storm: basin, name, genesis and end times, peak wind (m/s), genesis point and how far it recurves. */
    record Storm(int basin, String name, long genesis, long end, double peak, double lat0, double lon0, double curve) {
        /** Position, heading and speed (m/s) at t, in 6-hour steps from genesis: west-north-west, turning poleward. */
        double[] at(long t) {
            double lat = lat0, lon = lon0, heading = lat0 < 0 ? 255 : 285, speed = 16;
            for (long s = genesis; s < t; s += SIX_HOURS) {
                double frac = (s - genesis) / (double) (end - genesis);
                heading = lat0 < 0 ? (540 - (285 + curve * frac * 110) % 360) % 360 : (285 + curve * frac * 110) % 360;
                speed = 16 + 22 * frac * frac;
                double[] p = Weather.move(lat, lon, speed * Math.min(6, (t - s) / 3600.0), heading);
                lat = p[0];
                lon = p[1];
            }
            return new double[]{lat, lon, heading, speed / 3.6};
        }

        double wind(long t) {
            return 13 + (peak - 13) * Math.pow(Math.sin(Math.PI * Weather.clamp((t - genesis) * 1.15 / (end - genesis), 0, 1)), 0.7);
        }

        Map<String, Object> classification(long t) {
            double w = wind(t);
            String value = t - genesis > 0.92 * (end - genesis) ? "EX" : w < 17 ? "TD" : w < 33 ? "TS" : w < 43 ? "H1" : w < 50 ? "H2" : w < 58 ? "H3" : w < 70 ? "H4" : "H5";
            String text = switch (value) {
                case "EX" -> "Extratropical";
                case "TD" -> "Tropical Depression";
                case "TS" -> "Tropical Storm";
                default -> basin == 2 ? "Typhoon" : basin == 3 ? "Tropical Cyclone" : "Hurricane";
            };
            return o("value", value, "text", text);
        }

        Map<String, Object> point(long t) {
            double[] p = at(t);
            return o("coordinates", ll(p[0], p[1]), "time", iso(t), "wind", o("classification", classification(t),
                    "max_sustained", r(wind(t), 1), "gust", r(wind(t) * 1.25, 1), "units", "m/s"));
        }

        Map<String, Object> head(long issue, Object... more) {
            Map<String, Object> item = o("name", name, "id", BASINS[basin] + Math.abs(name.hashCode() % 90), "source", basin < 2 ? "NHC" : "JTWC",
                    "type", classification(issue).get("text"), "issuetime", iso(issue));
            item.putAll(o(more));
            return item;
        }
    }

    /** The storms active at t in the region. */
    static List<Storm> active(String region, long t) {
        List<Storm> storms = new ArrayList<>();
        for (int b = 0; b < ("us".equals(region) ? 2 : 4); b++) {
            double[] g = BASIN[b];
            for (long week = Math.floorDiv(t, WEEK) - 1; week <= Math.floorDiv(t, WEEK); week++) {
                double d = Math.abs(Instant.ofEpochSecond(week * WEEK).atZone(ZoneOffset.UTC).getMonthValue() - g[4]);
                double season = Math.max(0.02, Math.exp(-Math.pow(Math.min(d, 12 - d), 2) / (2 * g[5] * g[5])));
                for (int slot = 0; slot < 3; slot++) {
                    // the Atlantic's first slot forms at the start of every week and lasts over a week: a storm is always active
                    boolean standing = b == 0 && slot == 0;
                    long genesis = standing ? week * WEEK : Math.floorDiv(week * WEEK + (long) (3 * 86400 * hash(b, week, slot, 2)), SIX_HOURS) * SIX_HOURS;
                    long end = genesis + (long) (((standing ? 7 : 5) + (standing ? 2 : 4) * hash(b, week, slot, 3)) * 86400);
                    if (!standing && hash(b, week, slot, 1) >= 0.5 * season || genesis > t || end <= t) continue;
                    storms.add(new Storm(b, NAMES[b][(int) Math.floorMod(week * 3 + slot, 16L)], genesis, end, 25 + 45 * hash(b, week, slot, 4),
                            g[0] + (g[1] - g[0]) * hash(b, week, slot, 5), g[2] + (g[3] - g[2]) * hash(b, week, slot, 6), 0.6 + 0.8 * hash(b, week, slot, 7)));
                }
            }
        }
        return storms;
    }

    private static long advisory(long t) {
        return Math.floorDiv(t, SIX_HOURS) * SIX_HOURS;
    }

    /** Track histories: a point every 6 hours from genesis to the last advisory, oldest first. */
    static List<Map<String, Object>> histories(String region, long now) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Storm s : active(region, now)) {
            List<Map<String, Object>> points = new ArrayList<>();
            for (long t = s.genesis; t <= advisory(now); t += SIX_HOURS) points.add(s.point(t));
            out.add(s.head(advisory(now), "points", points));
        }
        return out;
    }

    /** Cone forecasts from the last advisory out to 5 days (while the storm lasts), the cone widening with lead time. */
    static List<Map<String, Object>> cones(String region, long now) {
        List<Map<String, Object>> out = new ArrayList<>();
        int[] leads = {0, 12, 24, 36, 48, 72, 96, 120};
        double[] radius = {0, 48, 78, 104, 135, 200, 285, 400};
        long issue = advisory(now);
        for (Storm s : active(region, now)) {
            List<Map<String, Object>> points = new ArrayList<>();
            List<List<Double>> polygon = new ArrayList<>();
            for (int k = 0; k < leads.length && issue + leads[k] * 3600L <= s.end + 2 * 86400; k++) {
                double[] p = s.at(issue + leads[k] * 3600L);
                double[] left = Weather.move(p[0], p[1], radius[k], p[2] - 90), right = Weather.move(p[0], p[1], radius[k], p[2] + 90);
                Map<String, Object> point = s.point(issue + leads[k] * 3600L);
                point.put("cone_radius", o("value", radius[k], "units", "km", "endpoints", List.of(ll(left[0], left[1]), ll(right[0], right[1]))));
                points.add(point);
                polygon.add(k, ll(left[0], left[1]));
                polygon.add(k + 1, ll(right[0], right[1]));
            }
            polygon.add(polygon.get(0));
            double[] p = s.at(issue);
            out.add(s.head(issue, "movement", o("direction", v(p[2], "degrees"), "speed", v(p[3], "m/s")),
                    "pressure", v(1010 - 1.1 * s.wind(issue), "hPa"), "points", points, "cone_polygon", polygon));
        }
        return out;
    }

    /** Reconnaissance flights from Keesler AFB into the Atlantic and East Pacific storms of tropical-storm strength, newest point first. */
    static List<Map<String, Object>> hurricaneHunters(String region, long now) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Storm s : active(region, now)) {
            if (s.basin > 1 || s.wind(now) < 17) continue;
            long takeoff = advisory(now) - 3 * 3600;
            List<Map<String, Object>> points = new ArrayList<>();
            for (long t = now; t >= takeoff; t -= 1800) {
                double[] c = s.at(t);
                double f = Math.min(1, (t - takeoff) / (4.0 * 3600)), lat = 30.41 + (c[0] - 30.41) * f, lon = -88.92 + (c[1] + 88.92) * f, km = f < 1 ? 9 * Math.min(1, f * 4) : 3;
                points.add(o("coordinates", ll(lat, lon), "time", iso(t), "altitude", v(km * 1000, "m"), "temperature", v(Weather.temperature(lat, lon, t) - 6.5 * km, "C"),
                        "wind", o("speed", v(f < 1 ? 8 + 10 * f : s.wind(t) * 0.9, "m/s"), "direction", v((Weather.windDir(lat, lon, t) + 40) % 360, "degrees"), "report", f < 1 ? "en route" : "in storm"),
                        "weather_type", f < 1 ? "clear" : "rain", "comments", f < 1 ? "" : "Center fix near " + s.name));
            }
            out.add(o("aircraft_id", out.size() % 2 == 0 ? "AF30" + out.size() : "NOAA" + (2 + out.size() % 2), "basin", BASINS[s.basin], "mission_name", s.name.toUpperCase(Locale.US),
                    "mission_number", String.format(Locale.US, "%02d", 1 + (now - s.genesis) / 86400), "source", "recon", "issuetime", iso(now), "points", points));
        }
        return out;
    }

    /** Spaghetti plots: five models whose tracks drift apart from the storm's track as the lead time grows. */
    static List<Map<String, Object>> spaghettiPlots(String region, long now) {
        String[][] models = {{"GFS", "#FF0000"}, {"ECMWF", "#0000FF"}, {"HWRF", "#00AA00"}, {"CMC", "#FFA500"}, {"UKMET", "#800080"}};
        List<Map<String, Object>> out = new ArrayList<>();
        long issue = advisory(now);
        for (Storm s : active(region, now)) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int m = 0; m < models.length; m++) {
                List<Map<String, Object>> points = new ArrayList<>();
                for (int lead = 0; lead <= 120; lead += 12) {
                    double[] c = s.at(issue + lead * 3600L), p = Weather.move(c[0], c[1], lead * 2.2 * (m - 2.5 + hash(s.genesis, m, 8)), c[2] + 90);
                    points.add(o("coordinates", ll(p[0], p[1]), "time", iso(issue + lead * 3600L)));
                }
                list.add(o("name", models[m][0], "color", models[m][1], "points", points));
            }
            out.add(s.head(issue, "models", list));
        }
        return out;
    }
}
