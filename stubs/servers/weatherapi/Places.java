/*
 * Places for the weather-data API stand-in (WeatherApi): a small built-in gazetteer of US cities (standing in for
 * the API's geocoder), the observation stations (the cities' METAR stations plus a generated network on a 1° grid
 * for METAR and a corner-offset one for CWOP, so every point has a station nearby), and the NWS alerts, derived from
 * the weather model at a place over the next 12 hours (thunderstorms, snow, heat, cold, wind) or from a rule on its
 * 2° cell and the date (flood watches). Answers follow PlacemarkParser / PlacemarkParserV2, ConditionParser,
 * AlertParser and PolyAlertParser.
 */
package weatherapi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static weatherapi.Weather.hash;
import static weatherapi.Weather.ll;
import static weatherapi.Weather.o;

public final class Places {
    public record City(String name, String state, String stateName, String county, double lat, double lon, int population,
                double elev, String metar, String radar, String postal) {
    }

    /** The gazetteer, most populous first (so a city's rank is its index + 1). */
    static final List<City> CITIES = List.of(
            new City("New York", "NY", "New York", "New York", 40.7128, -74.0060, 8804190, 10, "KJFK", "KOKX", "10007"),
            new City("Los Angeles", "CA", "California", "Los Angeles", 34.0522, -118.2437, 3898747, 71, "KLAX", "KVTX", "90012"),
            new City("Chicago", "IL", "Illinois", "Cook", 41.8781, -87.6298, 2746388, 181, "KORD", "KLOT", "60601"),
            new City("Houston", "TX", "Texas", "Harris", 29.7604, -95.3698, 2304580, 15, "KIAH", "KHGX", "77002"),
            new City("Phoenix", "AZ", "Arizona", "Maricopa", 33.4484, -112.0740, 1608139, 331, "KPHX", "KIWA", "85004"),
            new City("Dallas", "TX", "Texas", "Dallas", 32.7767, -96.7970, 1304379, 131, "KDFW", "KFWS", "75201"),
            new City("Seattle", "WA", "Washington", "King", 47.6062, -122.3321, 737015, 53, "KSEA", "KATX", "98104"),
            new City("Denver", "CO", "Colorado", "Denver", 39.7392, -104.9903, 715522, 1609, "KDEN", "KFTG", "80202"),
            new City("Nashville", "TN", "Tennessee", "Davidson", 36.1627, -86.7816, 689447, 182, "KBNA", "KOHX", "37201"),
            new City("Oklahoma City", "OK", "Oklahoma", "Oklahoma", 35.4676, -97.5164, 681054, 366, "KOKC", "KTLX", "73102"),
            new City("Memphis", "TN", "Tennessee", "Shelby", 35.1495, -90.0490, 633104, 103, "KMEM", "KNQA", "38103"),
            new City("Atlanta", "GA", "Georgia", "Fulton", 33.7490, -84.3880, 498715, 308, "KATL", "KFFC", "30303"),
            new City("Miami", "FL", "Florida", "Miami-Dade", 25.7617, -80.1918, 442241, 2, "KMIA", "KAMX", "33130"),
            new City("New Orleans", "LA", "Louisiana", "Orleans", 29.9511, -90.0715, 383997, 1, "KMSY", "KLIX", "70112"),
            new City("Huntsville", "AL", "Alabama", "Madison", 34.7304, -86.5861, 215006, 190, "KHSV", "KHTX", "35801"),
            new City("Birmingham", "AL", "Alabama", "Jefferson", 33.5186, -86.8104, 200733, 180, "KBHM", "KBMX", "35203"));
    private static final Map<String, Object> US = o("code", "US", "country", "United States");

    private Places() {
    }

    /** The nearest city to a point (the host's platform geocoder answers from it too). */
    public static City nearest(double lat, double lon) {
        return CITIES.stream().min(Comparator.comparingDouble(c -> Weather.km(lat, lon, c.lat, c.lon))).orElseThrow();
    }

    // ---- geocoding ----

    /** A city as PlacemarkParser reads it: coordinates [lon, lat], city, region, country, county, population, postal. */
    private static Map<String, Object> placemark(City c) {
        return o("city", c.name, "coordinates", ll(c.lat, c.lon), "region", o("code", c.state, "name", c.stateName), "country", US,
                "county", o("code", c.state + "C" + Math.abs(c.county.hashCode() % 1000), "county", c.county + " County"),
                "population", o("count", c.population, "rank", CITIES.indexOf(c) + 1), "postal", c.postal);
    }

    private static List<Map<String, Object>> placemarks(List<City> cities, double lat, double lon, int limit) {
        return cities.stream().sorted(Comparator.comparingDouble(c -> Weather.km(lat, lon, c.lat, c.lon))).limit(limit).map(Places::placemark).toList();
    }

    /** The cities whose name starts with the text's first part ("Hunts", "huntsville, al"), nearest to the bias first. */
    static List<Map<String, Object>> cities(String name, double biasLat, double biasLon) {
        return placemarks(named(name), biasLat, biasLon, 20);
    }

    /** The cities whose name starts with the text's first part (the host's platform geocoder answers from it too). */
    public static List<City> named(String name) {
        String prefix = name.split(",")[0].trim().toLowerCase(Locale.US);
        return CITIES.stream().filter(c -> !prefix.isEmpty() && c.name.toLowerCase(Locale.US).startsWith(prefix)).toList();
    }

    /** The nearest three cities, nearest first. */
    static List<Map<String, Object>> reverse(double lat, double lon) {
        return placemarks(CITIES, lat, lon, 3);
    }

    /**
     * Addresses for a text (PlacemarkParserV2: coordinates, address, country): a postal code matches the cities whose
     * code starts with it; other text matches the cities it names or begins, the words before the name being the street (a
     * leading house number moves the point north-east of the centre, 10 m per number).
     */
    static List<Map<String, Object>> addresses(String location, double biasLat, double biasLon) {
        String text = location.trim(), lower = text.toLowerCase(Locale.US);
        List<Map<String, Object>> out = new ArrayList<>();
        for (City c : CITIES.stream().sorted(Comparator.comparingDouble(c -> Weather.km(biasLat, biasLon, c.lat, c.lon))).toList()) {
            int at = lower.indexOf(c.name.toLowerCase(Locale.US));
            if (text.matches("\\d{3,5}") ? !c.postal.startsWith(text) : at < 0 && !c.name.toLowerCase(Locale.US).startsWith(lower)) continue;
            String street = at > 0 ? text.substring(0, at).replaceAll("[,\\s]+$", "") : "";
            double[] p = Weather.move(c.lat, c.lon, street.matches("\\d+\\s.*") ? Integer.parseInt(street.split("\\s")[0]) % 1000 / 100.0 : 0, 45);
            out.add(o("address", (street.isEmpty() ? "" : street + ", ") + c.name + ", " + c.state + " " + c.postal, "coordinates", ll(p[0], p[1]), "country", US, "city", c.name));
        }
        return out;
    }

    /** The cities inside a polygon given as "lon,lat;lon,lat;..." (ray casting). */
    static List<Map<String, Object>> inPolygon(String polygon) {
        String[] parts = polygon.split(";");
        double[][] xy = new double[parts.length][];
        for (int i = 0; i < parts.length; i++) xy[i] = new double[]{Double.parseDouble(parts[i].split(",")[0]), Double.parseDouble(parts[i].split(",")[1])};
        List<Map<String, Object>> out = new ArrayList<>();
        for (City c : CITIES) {
            boolean inside = false;
            for (int i = 0, j = xy.length - 1; i < xy.length; j = i++) {
                if ((xy[i][1] > c.lat) != (xy[j][1] > c.lat) && c.lon < (xy[j][0] - xy[i][0]) * (c.lat - xy[i][1]) / (xy[j][1] - xy[i][1]) + xy[i][0]) inside = !inside;
            }
            if (inside) out.add(placemark(c));
        }
        return out;
    }

    // ---- stations ----

    /** An observation station; CWOP stations report every 10 minutes, METAR stations hourly. */
    record Station(String id, String name, double lat, double lon, double elev, int priority, boolean cwop) {
        Map<String, Object> condition(long t) {
            return Weather.condition(id, name, lat, lon, elev, priority, t, cwop ? 10 : 60);
        }
    }

    /**
     * The station of an id: a city's METAR station, a generated one ("S" or "CW" and the numbers of its cell) or,
     * for any other id, a station placed in the continental US by a hash of the id.
     */
    static Station station(String id, boolean cwop) {
        for (City c : CITIES) if (!cwop && c.metar.equalsIgnoreCase(id)) return new Station(c.metar, c.name + " Airport", c.lat, c.lon, c.elev, 1, false);
        String prefix = cwop ? "CW" : "S", upper = id.toUpperCase(Locale.US);
        if (upper.matches(prefix + "(0\\d\\d|1[0-7]\\d)([0-2]\\d\\d|3[0-5]\\d)")) {
            return gridStation(Integer.parseInt(upper.substring(prefix.length(), prefix.length() + 3)), Integer.parseInt(upper.substring(prefix.length() + 3)), cwop);
        }
        return new Station(upper, upper + " station", Weather.r(26 + 22 * hash(upper, 1), 4), Weather.r(-122 + 46 * hash(upper, 2), 4), Weather.r(300 * hash(upper, 3), 0), 3, cwop);
    }

    /** The generated station of 1° cell (i, j) (cell (0, 0) at 90°S, 180°W); CWOP stations sit near the cell's corner. */
    private static Station gridStation(int i, int j, boolean cwop) {
        String id = String.format(Locale.US, "%s%03d%03d", cwop ? "CW" : "S", i, j);
        return new Station(id, (cwop ? "CWOP " : "Station ") + id, Weather.r(-90 + i + (cwop ? 0.1 : 0.3 + 0.4 * hash(i, j, 1)), 4),
                Weather.r(-180 + j + (cwop ? 0.1 : 0.3 + 0.4 * hash(i, j, 2)), 4), Weather.r(400 * hash(i, j, 3), 0), cwop ? 4 : 3, cwop);
    }

    /** The stations within radiusKm of a point, nearest first. */
    static List<Station> stationsNear(double lat, double lon, double radiusKm, boolean cwop) {
        List<Station> out = new ArrayList<>();
        if (!cwop) for (City c : CITIES) out.add(station(c.metar, false));
        for (int[] cell : Reports.Box.around(lat, lon, Math.min(radiusKm, 3000)).cells(1)) out.add(gridStation(cell[0], cell[1], cwop));
        out.removeIf(s -> Weather.km(lat, lon, s.lat, s.lon) > radiusKm);
        out.sort(Comparator.comparingDouble(s -> Weather.km(lat, lon, s.lat, s.lon)));
        return out;
    }

    // ---- alerts ----

    /** The alerts in effect at a point at t, as {code, type, text, valid_begin, valid_end}, from the next 12 hours' weather. */
    static List<Map<String, Object>> alerts(double lat, double lon, long t) {
        List<Map<String, Object>> out = new ArrayList<>();
        long issued = Math.floorDiv(t, 3 * 3600L) * 3 * 3600, end = issued + 12 * 3600, day = Math.floorDiv(t, 86400L);
        double maxT = -99, minT = 99, gust = 0;
        boolean thunder = false, snow = false;
        for (long h = issued; h < end; h += 3600) {
            double temp = Weather.temperature(lat, lon, h);
            int code = Weather.code(lat, lon, h);
            maxT = Math.max(maxT, temp);
            minT = Math.min(minT, temp);
            gust = Math.max(gust, Weather.windSpeed(lat, lon, h) * 1.4 + 1);
            thunder |= code == 21;
            snow |= code == 17 || code == 24;
        }
        if (thunder) out.add(alert("SV.W", "Severe Thunderstorm Warning", "Thunderstorms capable of damaging winds and large hail", issued, issued + 2 * 3600));
        if (snow) out.add(alert("WS.W", "Winter Storm Warning", "Heavy snow expected", issued, end));
        if (maxT >= 38) out.add(alert("EH.W", "Excessive Heat Warning", String.format(Locale.US, "Temperatures up to %.0f C", maxT), issued, end));
        if (minT <= -18) out.add(alert("WC.W", "Wind Chill Warning", String.format(Locale.US, "Temperatures down to %.0f C", minT), issued, end));
        if (gust >= 15) out.add(alert("HW.W", "High Wind Warning", String.format(Locale.US, "Gusts up to %.0f m/s", gust), issued, end));
        if (Math.abs(lat) < 50 && Math.floorMod((long) Math.floor(lat / 2) * 7 + (long) Math.floor(lon / 2) * 3 + day, 5) == 0) {
            out.add(alert("FF.A", "Flash Flood Watch", "Heavy rain may cause flash flooding", day * 86400, day * 86400 + 86400));
        }
        return out;
    }

    private static Map<String, Object> alert(String code, String type, String what, long begin, long end) {
        String text = String.format(Locale.US, "...%s IN EFFECT UNTIL %s...\n%s.", type.toUpperCase(Locale.US), Weather.iso(end), what);
        return o("code", code, "type", type, "text", text, "valid_begin", Weather.iso(begin), "valid_end", Weather.iso(end));
    }

    /** The alert polygons over the continental US: the alerts of each 2° cell's centre, as the cell's square. */
    static List<Map<String, Object>> alertPolygons(long t) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int lat = 25; lat < 49; lat += 2) {
            for (int lon = -125; lon < -67; lon += 2) {
                for (Map<String, Object> alert : alerts(lat + 1, lon + 1, t)) {
                    Map<String, Object> polygon = new LinkedHashMap<>(alert);
                    // PolyAlertParser reads geometry.coordinates as one list of [lon, lat] pairs.
                    polygon.put("geometry", o("type", "Polygon", "coordinates", List.of(ll(lat, lon), ll(lat, lon + 2), ll(lat + 2, lon + 2), ll(lat + 2, lon), ll(lat, lon))));
                    out.add(polygon);
                }
            }
        }
        return out;
    }
}
