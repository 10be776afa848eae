/*
 * Stand-in for the weather-data HTTP API that the SDK com.bradanor.velocityweather calls (not reachable from here).
 * The app reaches it at http://localhost:8081/v1/ with the access key "stationkey" and the secret
 * "stationprivatesecret". Requests look like {host}{accessKey}/{path}?{params}&ts={epochSeconds}&sig={signature},
 * the signature being the URL-safe Base64 (with '=' padding) of HMAC-SHA1(secret, "{accessKey}:{ts}"), as
 * APIClient.signURL makes it; a wrong or missing signature, an unknown key or a ts more than a day from now gets 403.
 * It answers the paths the SDK's method and request classes build (point forecasts, observations, astronomy,
 * geocoding, alerts, storm vectors, shear markers, tropical products, point queries, product instances, TMS tiles
 * and WMS frames) with values computed from the request (see Weather, Places, Reports, Tropical and Maps): JSON in
 * the envelope {"<product>": {"data": ..., "meta": {...}}} whose data node TextProductRequest hands to the parsers,
 * PNG for images. Unknown paths get 404, and paths starting with failing (-DweatherApiFail=PATH) 500. Each request is
 * logged as "-- weather api: {method} {path} {status}".
 *
 * It is also the keystore that provisions access keys (ServerApi.provisionAccessKeys): POST /v1/{appKey}/sharedkey
 * with the JSON body {"open_shared_key_secret": "...", "context": "..."} and no signature. The app key must be one
 * of OPEN_SECRETS ("stationkey") and the open secret its own ("stationopensecret"), or the answer is 403; then a
 * fresh access key and a random secret are issued, kept in KEYS, and answered as {"key": "...", "secret": "..."}.
 * Issued keys sign requests to this API like the built-in one, and the alerts stand-in (alerts.AlertsServer) checks
 * its signatures with them through secretOf. Only POST to that path is served; other non-GET requests get 405.
 */
package weatherapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static weatherapi.Weather.o;

public final class WeatherApi {
    public static final int PORT = Integer.getInteger("weatherApiPort", 8081);
    /** The access keys the API knows, with their secrets: the built-in one and those issued by POST .../sharedkey. */
    static final Map<String, String> KEYS = new ConcurrentHashMap<>(Map.of("stationkey", "stationprivatesecret"));
    /** The application keys that may ask for access keys, with their open (shared) secrets. */
    static final Map<String, String> OPEN_SECRETS = Map.of("stationkey", "stationopensecret");
    private static final Pattern SHARED_KEY = Pattern.compile("/v1/([^/]+)/sharedkey");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern FORECAST = Pattern.compile("reports/(pointforecast|ndfd|bgfs|udfd/ndfd|udfd)/(basic|hourly)");
    private static final Pattern STATIONS = Pattern.compile("reports/(metar|cwop)/(nearest|radius|station/(.+))");
    private static final Pattern BUOYS = Pattern.compile("reports/buoy/(all|region|station/(.+))");
    private static final Pattern SHIPS = Pattern.compile("reports/ship/(all|region|radius|nearest)");
    private static final Pattern QUAKES = Pattern.compile("reports/earthquake/(all|region|radius)");
    private static final Pattern VECTORS = Pattern.compile("reports/stormvector(?:/(nws|baron))?/(all|region|radius|station/(.+))");
    private static final Pattern TROPICAL = Pattern.compile("reports/tropical/(cone_forecast|tropical_history|hurricane_hunter|spaghetti_plot)(?:/([a-z]+))?/all");
    private static HttpServer server;

    private WeatherApi() {
    }

    public static synchronized void start() throws IOException {
        if (server == null) server = serve(PORT, WeatherApi::handle, "weather-api", 4);
    }

    public static synchronized void stop() {
        if (server == null) return;
        close(server);
        server = null;
    }

    /** Starts a stand-in's HTTP server on this machine's port, answering with the handler on daemon threads of that name. */
    public static HttpServer serve(int port, HttpHandler handler, String name, int threads) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", handler);
        server.setExecutor(Executors.newFixedThreadPool(threads, runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    /** Stops a server that serve started, and its threads. */
    public static void close(HttpServer server) {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** The secret of an access key (the built-in one or an issued one); null when the key is unknown. */
    public static String secretOf(String accessKey) {
        return accessKey == null ? null : KEYS.get(accessKey);
    }

    /** Signed requests for paths (after /v1/{key}/) starting with this answer 500; null for none. */
    public static volatile String failing = System.getProperty("weatherApiFail");

    /** An answer: status, content type and body. */
    record Answer(int status, String type, byte[] body) {
        static Answer json(int status, Object value) {
            return new Answer(status, "application/json", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Answer error(int status, String message) {
            return json(status, o("code", status, "error", message));
        }
    }

    /** A request mistake, answered with 400. */
    static final class BadRequest extends IllegalArgumentException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), method = exchange.getRequestMethod();
        Answer answer;
        try {
            Matcher sharedKey = SHARED_KEY.matcher(path);
            if (method.equals("POST") && sharedKey.matches()) {
                byte[] body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = in.readAllBytes();
                }
                answer = provision(sharedKey.group(1), new String(body, StandardCharsets.UTF_8));
            } else {
                answer = !method.equals("GET") ? Answer.error(405, "only GET (and POST /v1/{appKey}/sharedkey) is supported")
                        : answer(path, query(exchange.getRequestURI().getRawQuery()), Instant.now().getEpochSecond());
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) { // BadRequest, NumberFormatException, ...
            answer = Answer.error(400, String.valueOf(e.getMessage()));
        } catch (RuntimeException | IOException e) {
            answer = Answer.error(500, e.toString());
        }
        System.out.println("-- weather api: " + method + " " + path + " " + answer.status);
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
        exchange.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Checks the key, ts and signature of /v1/{key}/{path}, then answers the path. */
    static Answer answer(String fullPath, Map<String, String> q, long now) throws IOException {
        String[] parts = fullPath.split("/", 4);
        if (parts.length < 4 || !parts[0].isEmpty() || !parts[1].equals("v1") || parts[3].isEmpty()) return Answer.error(404, "no such path: " + fullPath);
        String secret = KEYS.get(parts[2]), ts = q.getOrDefault("ts", ""), sig = q.get("sig");
        if (secret == null) return Answer.error(403, "unknown access key");
        if (!ts.matches("\\d{1,12}") || sig == null) return Answer.error(403, "missing or bad ts or sig");
        if (Math.abs(now - Long.parseLong(ts)) > 86400) return Answer.error(403, "ts is more than a day away from now");
        if (!MessageDigest.isEqual(signature(parts[2], secret, Long.parseLong(ts)).getBytes(StandardCharsets.UTF_8), sig.getBytes(StandardCharsets.UTF_8))) {
            return Answer.error(403, "bad signature");
        }
        if (failing != null && parts[3].startsWith(failing)) return Answer.error(500, "failing on purpose");
        return route(parts[3], new Params(q), now);
    }

    /**
     * POST /v1/{appKey}/sharedkey: checks the app key and its open secret (403 when either is wrong), then issues a
     * new access key (20 letters and digits) with a random secret (32 URL-safe Base64 characters), keeps them in
     * KEYS and answers {"key": ..., "secret": ...}. The context (an id the app makes per process) is not needed.
     */
    static Answer provision(String appKey, String body) {
        if (!(Json.parse(body) instanceof Map<?, ?> request)) throw new BadRequest("the body must be a JSON object");
        String openSecret = OPEN_SECRETS.get(appKey);
        if (openSecret == null) return Answer.error(403, "unknown application key " + appKey);
        Object sent = request.get("open_shared_key_secret");
        if (!(sent instanceof String s) || !MessageDigest.isEqual(s.getBytes(StandardCharsets.UTF_8), openSecret.getBytes(StandardCharsets.UTF_8))) {
            return Answer.error(403, "wrong or missing open_shared_key_secret for application key " + appKey);
        }
        if (request.containsKey("context") && !(request.get("context") instanceof String)) throw new BadRequest("context must be a string");
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", key;
        byte[] secret = new byte[24];
        RANDOM.nextBytes(secret);
        String secretText = Base64.getUrlEncoder().withoutPadding().encodeToString(secret);
        do {
            StringBuilder k = new StringBuilder();
            for (int i = 0; i < 20; i++) k.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
            key = k.toString();
        } while (KEYS.putIfAbsent(key, secretText) != null);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("key", key);
        answer.put("secret", secretText);
        return Answer.json(200, answer);
    }

    /** URL-safe Base64 (with '=' padding) of HMAC-SHA1(secret, "key:ts"). */
    static String signature(String key, String secret, long ts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal((key + ":" + ts).getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JSON envelope {"name": {"data": data, "meta": {...}}} TextProductRequest finds the data node in. */
    private static Answer data(String name, Object data, long now) {
        Integer count = data instanceof Collection<?> c ? c.size() : null;
        return Answer.json(200, o(name, o("data", data, "meta", o("status", 200, "count", count, "time", Weather.iso(now)))));
    }

    private static Answer route(String path, Params q, long now) throws IOException {
        if (path.startsWith("tms/1.0.0/")) return tile(path.substring(10).split("/"), q, now);
        if (path.startsWith("wms/")) return wms(path.substring(4).split("\\+", 3), q.upperCased());
        String p = path.endsWith(".json") ? path.substring(0, path.length() - 5) : path;
        // The SDK's storm-vector radius requests leave out the reports/ prefix of the other storm-vector paths.
        if (p.startsWith("stormvector/")) p = "reports/" + p;
        String[] s = p.split("/");
        Matcher m;
        if (s[0].equals("point") && s.length == 4) {
            return data("point", Maps.point(s[1], q.lat(), q.lon(), q.time("valid_time", parseTime(s[3]))), now);
        }
        if (p.startsWith("meta/tiles/product-instances/") && s.length == 5) return data("instances", Maps.instances(s[3], q.integer("page_size", 0), now), now);
        if ((m = FORECAST.matcher(p)).matches()) return forecast(m.group(2).equals("hourly"), q, now);
        if ((m = STATIONS.matcher(p)).matches()) return stations(m.group(1), m.group(2), m.group(3), q, now);
        if ((m = BUOYS.matcher(p)).matches()) {
            if (m.group(2) == null) return data("buoy", Reports.buoys(m.group(1).equals("all") ? new Reports.Box(65, -10, -170, -40) : q.box(), now), now);
            Map<String, Object> buoy = Reports.buoy(m.group(2), now);
            return buoy == null ? Answer.error(404, "no buoy " + m.group(2)) : data("buoy", buoy, now);
        }
        if ((m = SHIPS.matcher(p)).matches()) {
            String kind = m.group(1);
            List<Map<String, Object>> ships = Reports.ships(kind.equals("region") ? q.box() : Reports.Box.WORLD, now);
            if (kind.equals("all") || kind.equals("region")) return data("ship", ships, now);
            ships = Reports.near(ships, q.lat(), q.lon(), kind.equals("radius") ? q.number("radius", 100) : 20000, 500);
            return kind.equals("radius") ? data("ship", ships, now) : ships.isEmpty() ? Answer.error(404, "no ship") : data("ship", ships.get(0), now);
        }
        if ((m = QUAKES.matcher(p)).matches()) {
            long maxAge = q.integer("max_age", 0) > 0 ? q.integer("max_age", 0) : 7 * 86400L;
            if (!m.group(1).equals("radius")) {
                return data("earthquake", Reports.earthquakes(m.group(1).equals("all") ? Reports.Box.WORLD : q.box(), now, maxAge, q.number("min_magnitude", 0)), now);
            }
            double radius = q.number("radius", 500);
            List<Map<String, Object>> quakes = Reports.earthquakes(Reports.Box.around(q.lat(), q.lon(), radius), now, maxAge, q.number("min_magnitude", 0));
            return data("earthquake", Reports.near(quakes, q.lat(), q.lon(), radius, 2000), now);
        }
        if (p.equals("reports/lightning/region") || p.equals("reports/lightning/all")) {
            long end = q.time("time_end", now);
            return data("lightning", Reports.lightning(p.endsWith("all") ? Reports.Box.WORLD : q.box(), q.time("time_start", end - 900), end), now);
        }
        if (p.equals("reports/lsr/region") || p.equals("reports/lsr/all")) {
            long end = q.time("time_end", now);
            return data("lsr", Reports.stormReports(p.endsWith("all") ? Reports.Box.CONUS : q.box(), q.time("time_start", end - 86400), end), now);
        }
        if ((m = VECTORS.matcher(p)).matches()) {
            String flavour = m.group(1) == null ? "baron" : m.group(1), kind = m.group(2);
            if (kind.equals("all") || kind.equals("region")) return data("stormvector", Reports.stormVectors(kind.equals("all") ? Reports.Box.CONUS : q.box(), now, flavour), now);
            double[] c = kind.equals("radius") ? new double[]{q.lat(), q.lon()} : Reports.site(m.group(3));
            double radius = kind.equals("radius") ? q.number("radius", 100) : 230;
            return data("stormvector", Reports.near(Reports.stormVectors(Reports.Box.around(c[0], c[1], radius), now, flavour), c[0], c[1], radius, 2000), now);
        }
        if ((m = TROPICAL.matcher(p)).matches()) {
            String region = m.group(2);
            if (region != null && !region.equals("us")) return Answer.error(404, "no tropical region " + region);
            return data(m.group(1), switch (m.group(1)) {
                case "cone_forecast" -> Tropical.cones(region, now);
                case "tropical_history" -> Tropical.histories(region, now);
                case "hurricane_hunter" -> Tropical.hurricaneHunters(region, now);
                default -> Tropical.spaghettiPlots(region, now);
            }, now);
        }
        return switch (p) {
            case "reports/shear_marker/all" -> data("shear_marker", Reports.shearMarkers(q.time("from", now - 3600), now), now);
            case "reports/alert/point" -> data("alert", Places.alerts(q.lat(), q.lon(), now), now);
            case "reports/alert/all" -> data("alert", Places.alertPolygons(now), now);
            case "reports/astronomy/moon/phase" -> data("moon_phase", Weather.moonPhase(q.time("utc", now)), now);
            case "reports/astronomy/sun/events" -> data("sun_events", Weather.sunEvents(q.lat(), q.lon(), q.time("utc", now)), now);
            case "reports/geocode/utc_offset" -> data("utc_offset", Weather.utcOffset(q.lat(), q.lon(), q.time("utc", now)), now);
            case "reports/geocode/reverse" -> data("geocode", Places.reverse(q.lat(), q.lon()), now);
            case "reports/geocode/city" -> data("geocode", Places.cities(q.text("name"), q.number("lat", 0), q.number("lon", 0)), now);
            case "reports/geocode/address" -> data("geocode", Places.addresses(q.text("location"), q.number("lat", 0), q.number("lon", 0)), now);
            case "reports/geocode/city/polygon" -> data("geocode", Places.inPolygon(q.text("polygon")), now);
            default -> Answer.error(404, "no such path: " + path);
        };
    }

    /** Daily (basic) or hourly forecasts: one entry per requested day or hour from utc; without days/hours a single one. */
    private static Answer forecast(boolean hourly, Params q, long now) {
        double lat = q.lat(), lon = q.lon();
        Weather.Units units = Weather.units(q.get("text_language"), q.get("units"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (hourly) {
            List<Long> hours = Weather.hours(q.time("utc", now), Math.max(1, Math.min(384, q.integer("hours", 1))));
            for (long t : hours) list.add(Weather.hourly(lat, lon, t, units));
        } else {
            String utc = q.get("utc");
            LocalDate first = utc == null ? Weather.localDate(lon, now) : utc.length() == 10 ? LocalDate.ofEpochDay(parseTime(utc) / 86400) : Weather.localDate(lon, parseTime(utc));
            for (int d = 0; d < Math.max(1, Math.min(16, q.integer("days", 1))); d++) list.add(Weather.daily(lat, lon, first.plusDays(d), units));
        }
        return data(hourly ? "hourly_forecast" : "daily_forecast", q.has(hourly ? "hours" : "days") ? list : list.get(0), now);
    }

    /** METAR or CWOP observations: a station's, the nearest station's, or those within a radius (km), nearest first. */
    private static Answer stations(String name, String kind, String id, Params q, long now) {
        boolean cwop = name.equals("cwop"), nearest = kind.equals("nearest");
        if (id != null) return data(name, Places.station(id, cwop).condition(now), now);
        long maxAgeMinutes = q.integer("max_age", 0);
        List<Map<String, Object>> reports = new ArrayList<>();
        for (Places.Station station : Places.stationsNear(q.lat(), q.lon(), nearest ? q.number("within_radius", 300) : q.number("radius", 50), cwop)) {
            Map<String, Object> report = station.condition(now);
            if (maxAgeMinutes <= 0 || now - parseTime((String) report.get("issuetime")) <= maxAgeMinutes * 60) reports.add(report);
            if (nearest && !reports.isEmpty() || reports.size() >= 500) break;
        }
        return !nearest ? data(name, reports, now) : reports.isEmpty() ? Answer.error(404, "no station in range") : data(name, reports.get(0), now);
    }

    /** tms/1.0.0/{code}[+{config}[+{time}]]/{z}/{x}/{y}.png, y counted from the south; valid_time picks a forecast hour. */
    private static Answer tile(String[] s, Params q, long now) throws IOException {
        if (s.length != 4 || !s[3].endsWith(".png")) return Answer.error(404, "no such tile path");
        int z = Integer.parseInt(s[1]), x = Integer.parseInt(s[2]), y = Integer.parseInt(s[3].substring(0, s[3].length() - 4));
        if (z < 0 || z > 22 || x < 0 || y < 0 || x >= (1 << z) || y >= (1 << z)) return Answer.error(404, "no tile " + z + "/" + x + "/" + y);
        String[] layer = s[0].split("\\+", 3);
        Long time = q.has("valid_time") ? (Long) q.time("valid_time", now) : layer.length == 3 ? (Long) parseTime(layer[2]) : null;
        return new Answer(200, "image/png", Maps.tile(layer[0], time, z, x, y));
    }

    /** wms/{code}+{config}+{time}?SERVICE=WMS&REQUEST=GetMap&CRS=EPSG:3857&BBOX=..&WIDTH=..&HEIGHT=..[&TRANSPARENT=FALSE&BGCOLOR=0xRRGGBB]. */
    private static Answer wms(String[] layer, Params q) throws IOException {
        if (layer.length != 3) return Answer.error(404, "no such WMS layer");
        if (!"GetMap".equalsIgnoreCase(q.get("REQUEST")) || !"EPSG:3857".equalsIgnoreCase(q.get("CRS") != null ? q.get("CRS") : q.get("SRS"))) {
            throw new BadRequest("only GetMap in EPSG:3857 is served");
        }
        String[] b = q.text("BBOX").split(",");
        double[] box = {Double.parseDouble(b[0]), Double.parseDouble(b[1]), Double.parseDouble(b[2]), Double.parseDouble(b[3])};
        int width = q.integer("WIDTH", 256), height = q.integer("HEIGHT", 256);
        if (width < 1 || height < 1 || width > 2048 || height > 2048 || box[2] <= box[0] || box[3] <= box[1]) throw new BadRequest("bad BBOX, WIDTH or HEIGHT");
        Integer background = "FALSE".equalsIgnoreCase(q.get("TRANSPARENT")) ? Integer.valueOf(Integer.parseInt(q.has("BGCOLOR") ? q.get("BGCOLOR").replaceFirst("^(0x|0X|#)", "") : "FFFFFF", 16)) : null;
        return new Answer(200, "image/png", Maps.frame(layer[0], parseTime(layer[2]), box, width, height, background));
    }

    /** A time: "2024-05-01T14:30:00Z", "2024-05-01T14Z", "2024-05-01T14:30Z", "2024-05-01" or with an offset. */
    static long parseTime(String text) {
        try {
            String t = text.trim().replaceFirst("T(\\d\\d)Z$", "T$1:00:00Z").replaceFirst("T(\\d\\d:\\d\\d)Z$", "T$1:00Z");
            return t.length() == 10 ? LocalDate.parse(t).atStartOfDay(ZoneOffset.UTC).toEpochSecond() : OffsetDateTime.parse(t).toEpochSecond();
        } catch (RuntimeException e) {
            throw new BadRequest("bad time: " + text);
        }
    }

    /** The query parameters with typed getters; a missing or malformed required one is a BadRequest. */
    record Params(Map<String, String> map) {
        Params upperCased() {
            Map<String, String> upper = new HashMap<>();
            map.forEach((k, v) -> upper.put(k.toUpperCase(Locale.US), v));
            return new Params(upper);
        }

        boolean has(String key) { return map.containsKey(key) && !map.get(key).isEmpty(); }
        String get(String key) { return has(key) ? map.get(key) : null; }
        int integer(String key, int fallback) { return (int) Math.round(number(key, fallback)); }
        long time(String key, long fallback) { return has(key) ? parseTime(map.get(key)) : fallback; }

        String text(String key) {
            if (!has(key)) throw new BadRequest("missing parameter " + key);
            return map.get(key);
        }

        double number(String key, double fallback) {
            try {
                return has(key) ? Double.parseDouble(map.get(key)) : fallback;
            } catch (NumberFormatException e) {
                throw new BadRequest("bad number " + key + "=" + map.get(key));
            }
        }

        double lat() { return checked("lat", 90); }
        double lon() { return checked("lon", 180); }

        private double checked(String key, double limit) {
            double v = number(key, Double.NaN);
            if (!(Math.abs(v) <= limit)) throw new BadRequest("missing or bad " + key);
            return v;
        }

        Reports.Box box() {
            double n = number("n_lat", Double.NaN), s = number("s_lat", Double.NaN), w = number("w_lon", Double.NaN), e = number("e_lon", Double.NaN);
            if (Double.isNaN(n + s + w + e) || n < s) throw new BadRequest("a region needs n_lat >= s_lat, w_lon and e_lon");
            return new Reports.Box(n, s, w, e);
        }
    }

    /**
     * A minimal JSON writer for maps, collections, strings, numbers, booleans and null, and a strict reader (parse)
     * giving LinkedHashMap, ArrayList, String, Long (integers), Double, Boolean and null. Public for the other
     * stand-ins (alerts.AlertsServer).
     */
    public static final class Json {
        private Json() {
        }

        public static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map<?, ?> map) {
                out.append('{');
                map.forEach((k, v) -> {
                    if (out.charAt(out.length() - 1) != '{') out.append(',');
                    write(String.valueOf(k), out);
                    write(v, out.append(':'));
                });
                out.append('}');
            } else if (value instanceof Collection<?> list) {
                out.append('[');
                for (Object item : list) write(item, out.charAt(out.length() - 1) == '[' ? out : out.append(','));
                out.append(']');
            } else if (value instanceof Double d) {
                out.append(!Double.isFinite(d) ? "null" : d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf(d.longValue()) : String.valueOf(d));
            } else if (value == null || value instanceof Number || value instanceof Boolean) {
                out.append(value);
            } else {
                out.append('"');
                for (char c : value.toString().toCharArray()) {
                    if (c == '"' || c == '\\') out.append('\\').append(c);
                    else if (c < 0x20) out.append(String.format(Locale.US, "\\u%04x", (int) c));
                    else out.append(c);
                }
                out.append('"');
            }
        }

        /** Reads one JSON value (RFC 8259, nothing after it but white space); malformed text is an IllegalArgumentException. */
        public static Object parse(String text) {
            Reader reader = new Reader(text);
            Object value = reader.value();
            reader.space();
            if (reader.at < text.length()) throw reader.error("unexpected text after the value");
            return value;
        }

        private static final class Reader {
            private final String text;
            private int at;

            Reader(String text) {
                this.text = text;
            }

            IllegalArgumentException error(String what) {
                int from = Math.max(0, at - 20), to = Math.min(text.length(), at + 20);
                return new IllegalArgumentException("bad JSON at character " + at + ": " + what + " near \"" + text.substring(from, to) + "\"");
            }

            void space() {
                while (at < text.length() && " \t\r\n".indexOf(text.charAt(at)) >= 0) at++;
            }

            boolean take(char c) {
                space();
                if (at < text.length() && text.charAt(at) == c) {
                    at++;
                    return true;
                }
                return false;
            }

            void expect(char c) {
                if (!take(c)) throw error("expected '" + c + "'");
            }

            Object value() {
                space();
                if (at >= text.length()) throw error("unexpected end");
                char c = text.charAt(at);
                if (c == '{') {
                    at++;
                    Map<String, Object> map = new LinkedHashMap<>();
                    if (take('}')) return map;
                    do {
                        space();
                        if (at >= text.length() || text.charAt(at) != '"') throw error("expected a member name");
                        String name = string();
                        expect(':');
                        map.put(name, value());
                    } while (take(','));
                    expect('}');
                    return map;
                }
                if (c == '[') {
                    at++;
                    List<Object> list = new ArrayList<>();
                    if (take(']')) return list;
                    do list.add(value()); while (take(','));
                    expect(']');
                    return list;
                }
                if (c == '"') return string();
                for (String word : new String[]{"true", "false", "null"}) {
                    if (text.startsWith(word, at)) {
                        at += word.length();
                        return word.equals("null") ? null : Boolean.valueOf(word);
                    }
                }
                Matcher number = NUMBER.matcher(text).region(at, text.length());
                if (!number.lookingAt()) throw error("expected a value");
                at = number.end();
                String n = number.group();
                if (n.matches("-?\\d{1,18}")) return Long.valueOf(n);
                return Double.valueOf(n);
            }

            String string() {
                at++; // the opening quote
                StringBuilder out = new StringBuilder();
                while (true) {
                    if (at >= text.length()) throw error("unterminated string");
                    char c = text.charAt(at++);
                    if (c == '"') return out.toString();
                    if (c < 0x20) throw error("control character in a string");
                    if (c != '\\') {
                        out.append(c);
                        continue;
                    }
                    if (at >= text.length()) throw error("unterminated string");
                    char e = text.charAt(at++);
                    switch (e) {
                        case '"', '\\', '/' -> out.append(e);
                        case 'b' -> out.append('\b');
                        case 'f' -> out.append('\f');
                        case 'n' -> out.append('\n');
                        case 'r' -> out.append('\r');
                        case 't' -> out.append('\t');
                        case 'u' -> {
                            if (at + 4 > text.length() || !text.substring(at, at + 4).matches("[0-9a-fA-F]{4}")) throw error("bad \\u escape");
                            out.append((char) Integer.parseInt(text.substring(at, at + 4), 16));
                            at += 4;
                        }
                        default -> {
                            at--;
                            throw error("bad escape \\" + e);
                        }
                    }
                }
            }
        }

        private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?");
    }
}
