/*
 * Stand-in for Braze's SDK endpoint (a service not rebuilt here). The app's Braze SDK reaches it at
 * http://localhost:8085 (string com_braze_custom_endpoint) under /api/v3/ with the API key (string com_braze_api_key)
 * in the X-Braze-Api-Key header and the body. POST /api/v3/data takes the SDK's batched events: it keeps each
 * device's first session start ("ss"), and the cards it clicked ("cc") or dismissed ("cd"); when the SDK asks for
 * its server configuration it answers one with Content Cards on. POST /api/v3/content_cards/sync answers the device's
 * cards: a welcome card made at its first session (captioned image, clicked as it reported, gone once dismissed),
 * whose image (GET /cards/{id}.png, one colour) and link (GET /cards/{id}, a small page) this server serves. A request
 * without a key, or whose header and body keys differ, gets 401; an unknown path 404. Each request is logged as
 * "-- braze: {method} {path} {status}".
 */
package braze;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import weatherapi.WeatherApi;
import weatherapi.WeatherApi.Json;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public final class BrazeServer {
    public static final int PORT = Integer.getInteger("brazePort", 8085);
    private static final String HOST = "http://localhost:8085";

    /** What a device reported: the time of its first session start and the ids of the cards it clicked and dismissed. */
    private record Device(long firstSession, Set<String> clicked, Set<String> dismissed) {
    }

    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();
    private static HttpServer server;

    private BrazeServer() {
    }

    public static synchronized void start() throws IOException {
        if (server == null) server = WeatherApi.serve(PORT, BrazeServer::handle, "braze-server", 2);
    }

    public static synchronized void stop() {
        if (server == null) return;
        WeatherApi.close(server);
        server = null;
        DEVICES.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), method = exchange.getRequestMethod();
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        int status = 200;
        String type = "application/json";
        Object answer;
        if (method.equals("GET") && path.matches("/cards/[^/]+\\.png")) {
            type = "image/png";
            answer = image(path.hashCode());
        } else if (method.equals("GET") && path.startsWith("/cards/")) {
            type = "text/html";
            answer = "<html><body><h1>Welcome to MobileMet</h1><p>Card " + path.substring(7) + "</p></body></html>";
        } else if (method.equals("POST") && (path.equals("/api/v3/data") || path.equals("/api/v3/content_cards/sync"))) {
            Map<?, ?> request = (Map<?, ?>) Json.parse(new String(body, StandardCharsets.UTF_8));
            String key = exchange.getRequestHeaders().getFirst("X-Braze-Api-Key");
            if (key == null || key.isEmpty() || !key.equals(request.get("api_key"))) {
                status = 401;
                answer = Map.of("error", "missing or mismatched API key");
            } else {
                answer = path.endsWith("data") ? data(request) : cards((String) request.get("device_id"));
            }
        } else {
            status = 404;
            answer = Map.of("error", "no such path: " + path);
        }
        System.out.println("-- braze: " + method + " " + path + " " + status);
        byte[] bytes = answer instanceof byte[] b ? b : (answer instanceof String s ? s : Json.write(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    /** Keeps the device's session start and card clicks and dismissals; answers the server configuration if asked. */
    private static Map<String, Object> data(Map<?, ?> request) {
        String device = (String) request.get("device_id");
        for (Object e : request.get("events") instanceof List<?> events ? events : List.of()) {
            Map<?, ?> event = (Map<?, ?>) e;
            long time = ((Number) event.get("time")).longValue();
            Device d = DEVICES.computeIfAbsent(device, id -> new Device(time, ConcurrentHashMap.newKeySet(), ConcurrentHashMap.newKeySet()));
            Object ids = event.get("data") instanceof Map<?, ?> data ? data.get("ids") : null;
            if ("cc".equals(event.get("name")) && ids instanceof List<?> list) list.forEach(id -> d.clicked().add(String.valueOf(id)));
            if ("cd".equals(event.get("name")) && ids instanceof List<?> list) list.forEach(id -> d.dismissed().add(String.valueOf(id)));
        }
        Map<?, ?> respondWith = request.get("respond_with") instanceof Map<?, ?> m ? m : Map.of();
        if (!respondWith.containsKey("config")) return Map.of();
        return Map.of("config", Map.of("time", Instant.now().getEpochSecond(), "content_cards", Map.of("enabled", true)));
    }

    /** The device's cards: its welcome card, unless it dismissed it or has not started a session yet. */
    private static Map<String, Object> cards(String device) {
        Device d = DEVICES.get(device);
        long now = Instant.now().getEpochSecond();
        String id = "welcome-" + device;
        List<Object> cards = d == null || d.dismissed().contains(id) ? List.of() : List.of(Map.ofEntries(
                Map.entry("id", id), Map.entry("tp", "captioned_image"), Map.entry("ca", d.firstSession()), Map.entry("ea", d.firstSession() + 30 * 86400),
                Map.entry("tt", "Welcome to MobileMet"), Map.entry("ds", "Tap to see what the station has for you."),
                Map.entry("i", HOST + "/cards/" + id + ".png"), Map.entry("ar", 2.0), Map.entry("u", HOST + "/cards/" + id), Map.entry("dm", "See more"), Map.entry("uw", false),
                Map.entry("v", false), Map.entry("cl", d.clicked().contains(id)), Map.entry("db", true), Map.entry("p", false), Map.entry("t", false),
                Map.entry("e", Map.of())));
        return Map.of("cards", cards, "full_sync", true, "last_full_sync_at", now, "last_card_updated_at", now);
    }

    /** A 200 x 100 picture in one colour picked by the card. */
    private static byte[] image(int seed) throws IOException {
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 100; y++) image.setRGB(x, y, 0x336699 ^ (seed & 0x3f3f3f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
