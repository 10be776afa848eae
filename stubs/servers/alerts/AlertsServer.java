/*
 * Stand-in for the push-alerts (subscriber) server the SDK's ServerApi talks to (not reachable from here). The app
 * reaches it at http://localhost:8082/v2/ (string alertsHostName) with the access key and secret it was issued by the
 * keystore (weatherapi.WeatherApi, POST /v1/{appKey}/sharedkey). Every request is
 * /v2/{accessKey}/{path}?ts={epochSeconds}&sig={signature}, the signature being the URL-safe Base64 (with '=' padding)
 * of HMAC-SHA1(secret, "GET\n/v2/{accessKey}/{path}\nts={ts}") -- always "GET", whatever the HTTP method, as
 * ServerApi.getFullSig makes it; an unknown key, a ts more than a day from now or a wrong signature gets 403. Bodies
 * are JSON both ways. The paths (subscriber/{sid}/...) are those ServerApi builds: register (POST subscriber/; a
 * device_id that registered before under the same app key gets its subscriber back, now bound to the new key),
 * activate/deactivate, token, language and key renewal (PUT subscriber/{sid}; renewal is signed with the new key
 * and proves the old one with old_access_key = base64url(HMAC-SHA1(oldSecret, oldKey))), alert_types, locations
 * (GET/POST, PUT/DELETE locations/{id}), subscription profiles (GET locations/subscriptions/{id}, PUT
 * locations/subscriptions), notices and ping. A subscriber's other requests must use the key it is bound to (403
 * otherwise). Answers are computed from what was sent and kept: subscribers, their locations with a subscription
 * profile each (a new location starts subscribed to every alert type, as the app's own list of types starts) and
 * their notices. Success is 200; a malformed body 400; an unknown subscriber or location 404; a wrong method 405.
 * Refusals carry {"code", "error"} and, for key problems, the "error_code" ServerApi.evaluateKeys knows (800103 an
 * unknown key, 403101 a key that is not the subscriber's). The kept state outlives stop()/start(); reset() forgets it.
 * raise(label, type) stands in for an NWS alert reaching a subscribed place: it keeps a notice and returns the FCM
 * data message the service pushes for it. Each request is logged as "-- alerts: {method} {path} {status}", the
 * access key shortened.
 */
package alerts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import weatherapi.Places;
import weatherapi.WeatherApi;
import weatherapi.WeatherApi.Json;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AlertsServer {
    public static final int PORT = Integer.getInteger("alertsPort", 8082);

    /** An alert type of the catalogue: alert_type_id, alert_type_xid, description (its title), long_description, category. */
    public record AlertType(String id, String xid, String description, String longDescription, String category) {
    }

    /** A subscriber's location as kept: id, label, position, active flag and the xids of the alert types it is subscribed to. */
    public record Place(String id, String label, double lat, double lon, boolean active, List<String> subscribed) {
    }

    /** A notice kept for a subscriber: the type, the push message, the longer notice text, the place, the BTI and its times. */
    public record Notice(String id, String xid, String title, String message, String text, String label, String locationId,
                         double bti, Instant issued, Instant expires) {
    }

    /** A read-only copy of a subscriber: status "active" or "inactive", delivery token and type, language, places, notices. */
    public record Subscriber(String id, String accessKey, String appKey, String deviceId, String status, String token,
                             String deliveryType, String language, List<Place> locations, List<Notice> notices) {
        public boolean active() {
            return "active".equals(status);
        }
    }

    /**
     * The alert types: NWS warnings, watches and advisories with their EAS event codes as xids (EAS has no code for
     * heat products, so the heat advisory uses its VTEC phenomenon.significance, HT.Y). The ids are derived from the
     * xids, so they stay the same across runs, as the app keeps them.
     */
    static final List<AlertType> TYPES = List.of(
            type("TOR", "Tornado Warning", "Severe Weather", "A tornado has been sighted or indicated by weather radar. Move to an interior room on the lowest floor of a sturdy building now."),
            type("TOA", "Tornado Watch", "Severe Weather", "Conditions are favorable for tornadoes in and close to the watch area. Review your plan and be ready to act if a warning is issued."),
            type("SVR", "Severe Thunderstorm Warning", "Severe Weather", "A thunderstorm with hail of one inch or larger and/or winds of 58 mph or more is occurring or imminent."),
            type("SVA", "Severe Thunderstorm Watch", "Severe Weather", "Conditions are favorable for severe thunderstorms with large hail and damaging winds in and close to the watch area."),
            type("FFW", "Flash Flood Warning", "Flood", "Flash flooding is occurring or imminent. Move to higher ground and do not drive through flooded roads."),
            type("FFA", "Flash Flood Watch", "Flood", "Heavy rain may cause flash flooding. Be ready to move to higher ground."),
            type("FLW", "Flood Warning", "Flood", "Flooding is occurring or imminent along rivers, streams or low-lying areas."),
            type("WSW", "Winter Storm Warning", "Winter", "Heavy snow, sleet or freezing rain is occurring or expected, making travel very dangerous or impossible."),
            type("WSA", "Winter Storm Watch", "Winter", "A significant winter storm with heavy snow, sleet or freezing rain is possible in the next few days."),
            type("BZW", "Blizzard Warning", "Winter", "Winds or frequent gusts of 35 mph or more with snow reducing visibility below a quarter mile for three hours or longer are expected."),
            type("HT.Y", "Heat Advisory", "Heat", "Heat index values high enough to cause heat illness are expected. Drink plenty of fluids and stay out of the sun."),
            type("HWW", "High Wind Warning", "Wind", "Sustained winds of 40 mph or more for an hour or longer, or gusts of 58 mph or more, are expected."),
            type("HUW", "Hurricane Warning", "Tropical", "Hurricane conditions, sustained winds of 74 mph or more, are expected in the warning area, usually within 36 hours."),
            type("HUA", "Hurricane Watch", "Tropical", "Hurricane conditions are possible in the watch area, usually within 48 hours."),
            type("TRW", "Tropical Storm Warning", "Tropical", "Tropical storm conditions, sustained winds of 39 to 73 mph, are expected in the warning area within 36 hours."));

    private static final long INVALID_KEY = 800103, KEY_MISMATCH = 403101;
    private static final DateTimeFormatter GMT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US).withZone(ZoneOffset.UTC);
    private static final Object LOCK = new Object();
    /** The subscribers by id, the most recently registered last. */
    private static final Map<String, Sub> SUBSCRIBERS = new LinkedHashMap<>();
    private static HttpServer server;

    private AlertsServer() {
    }

    private static AlertType type(String xid, String description, String category, String longDescription) {
        String id = UUID.nameUUIDFromBytes(("alert type " + xid).getBytes(StandardCharsets.UTF_8)).toString();
        return new AlertType(id, xid, description, longDescription, category);
    }

    public static synchronized void start() throws IOException {
        if (server == null) server = WeatherApi.serve(PORT, AlertsServer::handle, "alerts-server", 2);
    }

    public static synchronized void stop() {
        if (server == null) return;
        WeatherApi.close(server);
        server = null;
    }

    // ---- what is kept ----

    private static final class Sub {
        final String id = UUID.randomUUID().toString();
        String key, appKey, deviceId, status = "inactive", token, deliveryType, language;
        final Map<String, Loc> locations = new LinkedHashMap<>();
        final List<Notice> notices = new ArrayList<>();
    }

    private static final class Loc {
        final String id = UUID.randomUUID().toString();
        String label, value;
        double lat, lon;
        boolean active = true;
        /** alert_type_id -> subscribed; a new location is subscribed to every type. */
        final Map<String, Boolean> profile = new LinkedHashMap<>();

        Loc() {
            for (AlertType t : TYPES) profile.put(t.id(), true);
        }
    }

    /** The subscribers, the most recently registered last. */
    public static List<Subscriber> subscribers() {
        synchronized (LOCK) {
            return SUBSCRIBERS.values().stream().map(AlertsServer::copy).toList();
        }
    }

    /** A subscriber by id; null when there is none. */
    public static Subscriber subscriber(String id) {
        synchronized (LOCK) {
            Sub sub = SUBSCRIBERS.get(id);
            return sub == null ? null : copy(sub);
        }
    }

    public static List<AlertType> alertTypes() {
        return TYPES;
    }

    /** Forgets every subscriber (the alert types and the keystore's keys stay). */
    public static void reset() {
        synchronized (LOCK) {
            SUBSCRIBERS.clear();
        }
    }

    private static Subscriber copy(Sub s) {
        List<Place> places = new ArrayList<>();
        for (Loc l : s.locations.values()) {
            places.add(new Place(l.id, l.label, l.lat, l.lon, l.active, TYPES.stream().filter(t -> l.profile.get(t.id())).map(AlertType::xid).toList()));
        }
        return new Subscriber(s.id, s.key, s.appKey, s.deviceId, s.status, s.token, s.deliveryType, s.language, List.copyOf(places), List.copyOf(s.notices));
    }

    // ---- raising an alert ----

    /**
     * An NWS alert of the type (xid, e.g. "TOR") for the place labelled so (exactly, or else a case-insensitive prefix;
     * the most recently registered subscriber that has one, its newest such place): keeps a notice (issued now, expiring
     * in 3 hours) in that subscriber's notices and returns the FCM data message the service pushes for it, as
     * BSFirebaseMessagingService reads it: message, type "std-map" (opens the map at the place), locations (a JSON
     * array string of the place's location_id) and dataID (the notice id). An unknown type or place is an
     * IllegalArgumentException; a subscriber that is not active, an inactive place or a place not subscribed to the
     * type is an IllegalStateException, since the service sends nothing then.
     */
    public static Map<String, String> raise(String label, String typeXid) {
        AlertType type = TYPES.stream().filter(t -> t.xid().equalsIgnoreCase(typeXid)).findFirst().orElseThrow(() -> new IllegalArgumentException(
                "no alert type " + typeXid + "; the types are " + TYPES.stream().map(AlertType::xid).toList()));
        synchronized (LOCK) {
            Sub sub = null;
            Loc loc = null;
            List<Sub> newestFirst = new ArrayList<>(SUBSCRIBERS.values());
            Collections.reverse(newestFirst);
            for (int pass = 0; pass < 2 && loc == null; pass++) {
                for (Sub s : newestFirst) {
                    List<Loc> locs = new ArrayList<>(s.locations.values());
                    for (int i = locs.size() - 1; i >= 0 && loc == null; i--) {
                        String l = locs.get(i).label;
                        if (pass == 0 ? l.equals(label) : l.toLowerCase(Locale.US).startsWith(label.toLowerCase(Locale.US))) loc = locs.get(i);
                    }
                    if (loc != null) {
                        sub = s;
                        break;
                    }
                }
            }
            if (loc == null) {
                List<String> labels = SUBSCRIBERS.values().stream().flatMap(s -> s.locations.values().stream()).map(l -> l.label).toList();
                throw new IllegalArgumentException("no subscriber has a location labelled \"" + label + "\"; the labels are " + labels);
            }
            if (!"active".equals(sub.status)) throw new IllegalStateException("subscriber " + sub.id + " of \"" + loc.label + "\" is " + sub.status + ", so no alert is sent");
            if (!loc.active) throw new IllegalStateException("location \"" + loc.label + "\" is not active, so no alert is sent");
            if (!loc.profile.get(type.id())) throw new IllegalStateException("location \"" + loc.label + "\" is not subscribed to " + type.xid() + " (" + type.description() + "), so no alert is sent");

            Instant issued = Instant.now().truncatedTo(ChronoUnit.SECONDS), expires = issued.plus(3, ChronoUnit.HOURS);
            String place = loc.label;
            if (place.equalsIgnoreCase("mobile")) { // the app's label for the device's position
                Places.City city = Places.nearest(loc.lat, loc.lon);
                place = city.name() + ", " + city.state();
            }
            String until = "until " + localTime(expires, loc.lon);
            String message = type.description() + " for " + place + " " + until;
            String text = "The National Weather Service has issued a " + type.description() + " for " + place + " " + until + ". " + type.longDescription();
            double bti = 0; // the Baron Tornado Index, given for tornado warnings: 2.0-8.0 from the place and the hour
            if (type.xid().equals("TOR")) {
                double x = Math.sin(loc.lat * 12.9898 + loc.lon * 78.233 + issued.getEpochSecond() / 3600) * 43758.5453;
                bti = Math.round((2 + 6 * (x - Math.floor(x))) * 10) / 10.0;
            }
            Notice notice = new Notice(UUID.randomUUID().toString(), type.xid(), type.description(), message, text, loc.label, loc.id, bti, issued, expires);
            sub.notices.add(notice);
            System.out.println("-- alerts: raised " + type.xid() + " for \"" + loc.label + "\" (location " + loc.id + ") of subscriber " + sub.id);
            Map<String, String> push = new LinkedHashMap<>();
            push.put("message", message);
            push.put("type", "std-map");
            push.put("locations", Json.write(List.of(loc.id)));
            push.put("dataID", notice.id());
            return push;
        }
    }

    /** "5:40 PM CST": the local clock at the longitude's offset round(lon / 15), no daylight saving (as weatherapi's). */
    private static String localTime(Instant t, double lon) {
        int hours = (int) Math.max(-12, Math.min(14, Math.round(lon / 15)));
        String[] us = {"HST", "AKST", "PST", "MST", "CST", "EST", "AST"};
        String zone = hours >= -10 && hours <= -4 ? us[hours + 10] : String.format(Locale.US, "UTC%+d", hours);
        return DateTimeFormatter.ofPattern("h:mm a", Locale.US).withZone(ZoneOffset.ofHours(hours)).format(t) + " " + zone;
    }

    // ---- requests ----

    /** An answer other than 200: status, message and, for key problems, ServerApi's error_code. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Long errorCode;

        Refusal(int status, Long errorCode, String message) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
        }
    }

    private static Refusal refuse(int status, String message) {
        return new Refusal(status, null, message);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getRawPath();
        int status = 200;
        Object answer;
        String problem = "";
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            answer = answer(method, path, exchange.getRequestURI().getRawQuery(), body, Instant.now().getEpochSecond());
        } catch (Refusal r) {
            status = r.status;
            answer = o("code", r.status, "error", r.getMessage(), "error_code", r.errorCode);
        } catch (IllegalArgumentException e) { // malformed JSON
            status = 400;
            answer = o("code", 400, "error", String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            status = 500;
            answer = o("code", 500, "error", e.toString());
        }
        if (status != 200) problem = " (" + ((Map<?, ?>) answer).get("error") + ")";
        String[] parts = path.split("/", 4);
        String shown = parts.length == 4 && parts[2].length() > 8 ? "/" + parts[1] + "/" + parts[2].substring(0, 6) + "../" + parts[3] : path;
        System.out.println("-- alerts: " + method + " " + shown + " " + status + problem);
        byte[] bytes = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    /** Checks the key, ts and signature of /v2/{key}/{path}, reads the body of a POST or PUT, then answers the path. */
    static Object answer(String method, String path, String rawQuery, String body, long now) {
        String[] parts = path.split("/", 4);
        if (parts.length < 4 || !parts[0].isEmpty() || !parts[1].equals("v2") || parts[3].isEmpty()) throw refuse(404, "no such path: " + path);
        String key = parts[2], secret = WeatherApi.secretOf(key);
        if (secret == null) throw new Refusal(403, INVALID_KEY, "unknown access key " + key);
        Map<String, String> q = new LinkedHashMap<>();
        StringBuilder signedQuery = new StringBuilder();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            if (!name.equals("sig")) signedQuery.append(signedQuery.length() > 0 ? "&" : "").append(pair);
        }
        String ts = q.getOrDefault("ts", ""), sig = q.get("sig");
        if (!ts.matches("\\d{1,12}") || sig == null) throw refuse(403, "missing or bad ts or sig");
        if (Math.abs(now - Long.parseLong(ts)) > 86400) throw refuse(403, "ts is more than a day away from now");
        String signed = "GET\n" + path + "\n" + signedQuery;
        if (!MessageDigest.isEqual(sign(secret, signed).getBytes(StandardCharsets.UTF_8), sig.getBytes(StandardCharsets.UTF_8))) {
            throw refuse(403, "bad signature; the signed text is " + Json.write(signed) + " with the key's secret");
        }
        Map<?, ?> request = Map.of();
        if (method.equals("POST") || method.equals("PUT")) {
            if (!(Json.parse(body) instanceof Map<?, ?> m)) throw refuse(400, "the body must be a JSON object");
            request = m;
        }
        String rest = parts[3].endsWith("/") ? parts[3].substring(0, parts[3].length() - 1) : parts[3];
        synchronized (LOCK) {
            return route(method, key, rest.split("/"), request);
        }
    }

    /** URL-safe Base64 (with '=' padding) of HMAC-SHA1(secret, text): request signatures, and old_access_key (text = the old key). */
    static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object route(String method, String key, String[] s, Map<?, ?> request) {
        if (!s[0].equals("subscriber")) throw refuse(404, "no such path: " + String.join("/", s));
        if (s.length == 1) {
            allow(method, "POST");
            return register(key, request);
        }
        Sub sub = SUBSCRIBERS.get(s[1]);
        if (sub == null) throw refuse(404, "no subscriber " + s[1]);
        boolean renewal = s.length == 2 && method.equals("PUT") && request.containsKey("old_access_key");
        if (!renewal && !sub.key.equals(key)) throw new Refusal(403, KEY_MISMATCH, "access key " + key + " is not the one of subscriber " + sub.id);
        if (s.length == 2) {
            allow(method, "GET", "PUT");
            return method.equals("GET") ? o("subscriber", view(sub)) : update(sub, key, request);
        }
        String what = s[2];
        if (s.length == 3 && what.equals("alert_types")) {
            allow(method, "GET");
            return o("alert_types", TYPES.stream().map(AlertsServer::typeView).toList());
        }
        if (s.length == 3 && what.equals("notices")) {
            allow(method, "GET");
            List<Object> notices = new ArrayList<>();
            for (int i = sub.notices.size() - 1; i >= 0; i--) notices.add(noticeView(sub.notices.get(i)));
            return o("notices", notices);
        }
        if (s.length == 3 && what.equals("ping")) {
            allow(method, "POST");
            return ping(sub, request);
        }
        if (!what.equals("locations") || s.length > 5) throw refuse(404, "no such path: " + String.join("/", s));
        if (s.length == 3) {
            allow(method, "GET", "POST");
            if (method.equals("GET")) return o("locations", sub.locations.values().stream().map(AlertsServer::locationView).toList());
            List<Loc> added = new ArrayList<>();
            for (Map<?, ?> m : objects(request, "locations")) added.add(newLocation(m));
            if (added.isEmpty()) throw refuse(400, "locations is empty");
            for (Loc l : added) sub.locations.put(l.id, l);
            return o("locations", added.stream().map(AlertsServer::locationView).toList());
        }
        if (s[3].equals("subscriptions")) {
            if (s.length == 5) {
                allow(method, "GET");
                return o("subscription_profile", profileView(location(sub, s[4])));
            }
            allow(method, "GET", "PUT");
            if (method.equals("GET")) return o("subscription_profiles", sub.locations.values().stream().map(AlertsServer::profileView).toList());
            return updateProfiles(sub, request);
        }
        if (s.length == 5) throw refuse(404, "no such path: " + String.join("/", s));
        Loc loc = location(sub, s[3]);
        allow(method, "GET", "PUT", "DELETE");
        switch (method) {
            case "GET":
                return o("location", locationView(loc));
            case "PUT":
                updateLocation(loc, request);
                return o("location", locationView(loc));
            default:
                sub.locations.remove(loc.id);
                return o("location_id", loc.id, "status", "deleted");
        }
    }

    private static void allow(String method, String... methods) {
        if (!List.of(methods).contains(method)) throw refuse(405, method + " is not served here; use " + String.join(" or ", methods));
    }

    private static Loc location(Sub sub, String id) {
        Loc loc = sub.locations.get(id);
        if (loc == null) throw refuse(404, "subscriber " + sub.id + " has no location " + id);
        return loc;
    }

    /** POST subscriber/: a new subscriber, or the one this device registered before under this app key. */
    private static Object register(String key, Map<?, ?> r) {
        String appKey = text(r, "application_appkey", true), deviceId = text(r, "device_id", false);
        String token = text(r, "delivery_token", false), deliveryType = text(r, "delivery_type", false), language = text(r, "language_code", false);
        List<Loc> added = new ArrayList<>();
        if (r.get("locations") != null) for (Map<?, ?> m : objects(r, "locations")) added.add(newLocation(m));
        Sub sub = null;
        for (Sub s : SUBSCRIBERS.values()) if (deviceId != null && deviceId.equals(s.deviceId) && appKey.equals(s.appKey)) sub = s;
        if (sub == null) sub = new Sub();
        SUBSCRIBERS.remove(sub.id); // (re)registered last
        SUBSCRIBERS.put(sub.id, sub);
        sub.key = key;
        sub.appKey = appKey;
        sub.deviceId = deviceId;
        if (token != null) sub.token = token;
        sub.deliveryType = deliveryType != null ? deliveryType : sub.deliveryType != null ? sub.deliveryType : "GCM";
        if (language != null) sub.language = language.isEmpty() ? null : language;
        for (Loc l : added) sub.locations.put(l.id, l);
        return o("subscriber", view(sub));
    }

    /** PUT subscriber/{sid}: status, delivery token and type, language, or key renewal (old_access_key). */
    private static Object update(Sub sub, String key, Map<?, ?> r) {
        String status = text(r, "status", false), token = text(r, "delivery_token", false), deliveryType = text(r, "delivery_type", false);
        String language = text(r, "language_code", false), proof = text(r, "old_access_key", false);
        if (status != null && !status.equals("active") && !status.equals("inactive")) throw refuse(400, "status must be active or inactive, not " + status);
        if (proof != null) {
            String oldSecret = WeatherApi.secretOf(sub.key);
            if (oldSecret == null || !MessageDigest.isEqual(sign(oldSecret, sub.key).getBytes(StandardCharsets.UTF_8), proof.getBytes(StandardCharsets.UTF_8))) {
                throw new Refusal(403, KEY_MISMATCH, "old_access_key does not prove the subscriber's access key");
            }
        }
        if (status == null && token == null && deliveryType == null && language == null && proof == null) {
            throw refuse(400, "nothing to change; send status, delivery_token, delivery_type, language_code or old_access_key");
        }
        if (proof != null) sub.key = key;
        if (status != null) sub.status = status;
        if (token != null) sub.token = token;
        if (deliveryType != null) sub.deliveryType = deliveryType;
        if (language != null) sub.language = language.isEmpty() ? null : language;
        return o("subscriber", view(sub));
    }

    private static Loc newLocation(Map<?, ?> m) {
        Loc loc = new Loc();
        text(m, "label", true);
        text(m, "location_type", true);
        text(m, "location_value", true);
        updateLocation(loc, m);
        return loc;
    }

    /** Applies label, location_type (only "geojson"), location_value (a GeoJSON Point) and active, all checked first. */
    private static void updateLocation(Loc loc, Map<?, ?> m) {
        String label = text(m, "label", false), type = text(m, "location_type", false), value = text(m, "location_value", false);
        Boolean active = flag(m, "active");
        if (label == null && type == null && value == null && active == null) throw refuse(400, "nothing to change; send label, location_type, location_value or active");
        if (label != null && label.isEmpty()) throw refuse(400, "label is empty");
        if (type != null && !type.equals("geojson")) throw refuse(400, "location_type must be geojson, not " + type);
        double[] point = value == null ? null : point(value);
        if (label != null) loc.label = label;
        if (point != null) {
            loc.value = value;
            loc.lat = point[0];
            loc.lon = point[1];
        }
        if (active != null) loc.active = active;
    }

    /** {lat, lon} of {"type": "Point", "coordinates": [lon, lat]}. */
    private static double[] point(String value) {
        Object p;
        try {
            p = Json.parse(value);
        } catch (IllegalArgumentException e) {
            throw refuse(400, "location_value is not JSON: " + e.getMessage());
        }
        if (p instanceof Map<?, ?> m && "Point".equals(m.get("type")) && m.get("coordinates") instanceof List<?> c && c.size() >= 2
                && c.get(0) instanceof Number lon && c.get(1) instanceof Number lat
                && Math.abs(lat.doubleValue()) <= 90 && Math.abs(lon.doubleValue()) <= 180) {
            return new double[]{lat.doubleValue(), lon.doubleValue()};
        }
        throw refuse(400, "location_value must be a GeoJSON point {\"type\": \"Point\", \"coordinates\": [lon, lat]}, not " + value);
    }

    /** PUT locations/subscriptions: every profile and entry is checked before any is applied. */
    private static Object updateProfiles(Sub sub, Map<?, ?> r) {
        Map<Loc, Map<String, Boolean>> changes = new LinkedHashMap<>();
        for (Map<?, ?> profile : objects(r, "subscription_profiles")) {
            Loc loc = location(sub, text(profile, "location_id", true));
            Map<String, Boolean> change = changes.computeIfAbsent(loc, l -> new LinkedHashMap<>());
            for (Map<?, ?> entry : objects(profile, "subscriptions")) {
                String typeId = text(entry, "alert_type_id", true);
                if (!loc.profile.containsKey(typeId)) throw refuse(400, "no alert type with alert_type_id " + typeId);
                Boolean subscribed = flag(entry, "is_subscribed");
                if (subscribed == null) throw refuse(400, "missing is_subscribed for alert_type_id " + typeId);
                change.put(typeId, subscribed);
            }
        }
        changes.forEach((loc, change) -> loc.profile.putAll(change));
        return o("subscription_profiles", changes.keySet().stream().map(AlertsServer::profileView).toList());
    }

    /**
     * POST subscriber/{sid}/ping: the app's report of its state. Status, delivery token and type, language and, for
     * each reported location this subscriber has, its label, position and the subscriptions given are kept; locations
     * the server does not know (the app's unregistered "XXXXX..." ids) and malformed parts are passed over.
     */
    private static Object ping(Sub sub, Map<?, ?> r) {
        if ("active".equals(r.get("status")) || "inactive".equals(r.get("status"))) sub.status = (String) r.get("status");
        if (r.get("delivery_token") instanceof String token) sub.token = token;
        if (r.get("delivery_type") instanceof String deliveryType) sub.deliveryType = deliveryType;
        if (r.get("language_code") instanceof String language) sub.language = language.isEmpty() ? null : language;
        int kept = 0;
        if (r.get("locations") instanceof List<?> locations) {
            for (Object item : locations) {
                if (!(item instanceof Map<?, ?> m) || !(m.get("location_id") instanceof String id) || !sub.locations.containsKey(id)) continue;
                Loc loc = sub.locations.get(id);
                if (m.get("label") instanceof String label && !label.isEmpty()) loc.label = label;
                if (m.get("location_value") instanceof String value) {
                    try {
                        double[] p = point(value);
                        loc.value = value;
                        loc.lat = p[0];
                        loc.lon = p[1];
                    } catch (Refusal ignored) {
                        // a malformed position is passed over
                    }
                }
                if (m.get("subscriptions") instanceof List<?> entries) {
                    for (Object e : entries) {
                        if (e instanceof Map<?, ?> entry && entry.get("alert_type_id") instanceof String typeId && loc.profile.containsKey(typeId)
                                && entry.get("is_subscribed") instanceof Boolean subscribed) {
                            loc.profile.put(typeId, subscribed);
                        }
                    }
                }
                kept++;
            }
        }
        return o("subscriber", view(sub), "locations_kept", kept);
    }

    // ---- the JSON of what is kept ----

    private static Map<String, Object> view(Sub s) {
        return o("subscriber_id", s.id, "status", s.status, "delivery_token", s.token, "delivery_type", s.deliveryType, "language_code", s.language,
                "application_appkey", s.appKey, "device_id", s.deviceId,
                "locations", s.locations.values().stream().map(l -> o("label", l.label, "location_id", l.id)).toList());
    }

    private static Map<String, Object> typeView(AlertType t) {
        return o("alert_type_id", t.id(), "alert_type_xid", t.xid(), "description", t.description(), "long_description", t.longDescription(), "category", t.category());
    }

    private static Map<String, Object> locationView(Loc l) {
        return o("location_id", l.id, "label", l.label, "active", l.active, "location_type", "geojson", "location_value", l.value);
    }

    private static Map<String, Object> profileView(Loc l) {
        List<Object> subscriptions = new ArrayList<>();
        for (AlertType t : TYPES) {
            Map<String, Object> entry = typeView(t);
            entry.put("is_subscribed", l.profile.get(t.id()));
            subscriptions.add(entry);
        }
        return o("location_id", l.id, "subscriptions", subscriptions);
    }

    private static Map<String, Object> noticeView(Notice n) {
        return o("id", n.id(), "content", n.message(), "alert", o("code", n.xid(), "type", n.title(), "issue_time", GMT.format(n.issued()),
                "expire_time", GMT.format(n.expires()), "locations", List.of(n.label()), "template_values", o("bti", n.bti(), "notice_text", n.text())));
    }

    // ---- helpers ----

    /** An ordered map of the given keys and values, leaving out null values. */
    private static Map<String, Object> o(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static String text(Map<?, ?> m, String name, boolean required) {
        Object v = m.get(name);
        if (v == null && required) throw refuse(400, "missing " + name);
        if (v != null && !(v instanceof String)) throw refuse(400, name + " must be a string");
        return (String) v;
    }

    /** A boolean, or the strings "true" and "false" (the app sends active as a string); null when absent. */
    private static Boolean flag(Map<?, ?> m, String name) {
        Object v = m.get(name);
        if (v == null || v instanceof Boolean) return (Boolean) v;
        if ("true".equals(v) || "false".equals(v)) return Boolean.valueOf((String) v);
        throw refuse(400, name + " must be true or false");
    }

    private static List<Map<?, ?>> objects(Map<?, ?> m, String name) {
        if (!(m.get(name) instanceof List<?> list)) throw refuse(400, name + " must be a list");
        List<Map<?, ?>> out = new ArrayList<>();
        for (Object item : list) {
            if (!(item instanceof Map<?, ?> map)) throw refuse(400, "every item of " + name + " must be an object");
            out.add(map);
        }
        return out;
    }
}
