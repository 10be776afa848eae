/*
 * Stand-in for the user-content (photo upload) server that ImageUploadService reaches through
 * com.bradanor.webapi.BaronWebConnector (not reachable from here). The app reaches it at http://localhost:8083
 * (string ugcHostName) with the access key and secret the keystore issued (weatherapi.WeatherApi, POST
 * /v1/{appKey}/sharedkey, kept by PrefsProvider for hostName). An upload is
 * POST /{accessKey}/ugc/upload/{bucket}?ts={epochSeconds}&sig={signature}, the signature being the URL-safe Base64
 * without padding of HMAC-SHA1(secret, "{accessKey}:{ts}"), as BaronWebConnector.sign makes it; an unknown key, a ts
 * more than a day from now or a wrong signature gets 403. The body is multipart/form-data with an "info" part (the
 * UploadInfo JSON: text, author {name, email}, coordinates [lon, lat]) and a "file" part (the picture with its
 * content type); without both it gets 400. Each upload is kept (uploads()) and answered
 * {"object": {"content": {"original": {"url": ...}}}}, the URL under which GET gives the kept file back. While refuse
 * is set (-DugcRefuse=true), uploads get 503 and nothing is kept. Each request is logged as "-- ugc: {method} {path} {status}".
 */
package ugc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class UgcServer {
    public static final int PORT = Integer.getInteger("ugcPort", 8083);
    /** While true, uploads are refused (503) and nothing is kept; -DugcRefuse=true starts so. */
    public static volatile boolean refuse = Boolean.getBoolean("ugcRefuse");

    /** An upload as kept: its id, the access key and bucket it came with, the info part's fields, the file's type and bytes. */
    public record Upload(String id, String accessKey, String bucket, Map<?, ?> info, String type, byte[] bytes) {
    }

    private static final Pattern UPLOAD = Pattern.compile("/([^/]+)/ugc/upload/([^/]+)");
    private static final Pattern MEDIA = Pattern.compile("/media/([^/]+)/([^/]+)");
    private static final List<Upload> UPLOADS = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    private UgcServer() {
    }

    public static synchronized void start() throws IOException {
        if (server == null) server = WeatherApi.serve(PORT, UgcServer::handle, "ugc-server", 2);
    }

    public static synchronized void stop() {
        if (server == null) return;
        WeatherApi.close(server);
        server = null;
    }

    /** The uploads kept, oldest first. */
    public static List<Upload> uploads() {
        return List.copyOf(UPLOADS);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), method = exchange.getRequestMethod();
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        int status;
        String type = "application/json";
        byte[] answer;
        Matcher upload = UPLOAD.matcher(path), media = MEDIA.matcher(path);
        if (method.equals("POST") && upload.matches()) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            Object[] result = upload(upload.group(1), upload.group(2), query(exchange.getRequestURI().getRawQuery()),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body, host);
            status = (Integer) result[0];
            answer = Json.write(result[1]).getBytes(StandardCharsets.UTF_8);
        } else if (method.equals("GET") && media.matches()) {
            Upload kept = UPLOADS.stream().filter(u -> u.bucket().equals(media.group(1)) && u.id().equals(media.group(2))).findFirst().orElse(null);
            status = kept == null ? 404 : 200;
            type = kept == null ? type : kept.type();
            answer = kept == null ? error(404, "no such file") : kept.bytes();
        } else {
            status = upload.matches() || media.matches() ? 405 : 404;
            answer = error(status, status == 405 ? "wrong method" : "no such path: " + path);
        }
        System.out.println("-- ugc: " + method + " " + path + " " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
        exchange.close();
    }

    private static byte[] error(int status, String message) {
        return Json.write(Map.of("code", status, "error", message)).getBytes(StandardCharsets.UTF_8);
    }

    /** Checks the key, ts and signature, then keeps the info and file parts; the status and the JSON answer. */
    private static Object[] upload(String key, String bucket, Map<String, String> q, String contentType, byte[] body, String host) {
        String secret = WeatherApi.secretOf(key), ts = q.getOrDefault("ts", ""), sig = q.get("sig");
        if (secret == null) return new Object[] {403, Map.of("code", 403, "error", "unknown access key")};
        if (!ts.matches("\\d{1,12}") || sig == null) return new Object[] {403, Map.of("code", 403, "error", "missing or bad ts or sig")};
        if (Math.abs(Instant.now().getEpochSecond() - Long.parseLong(ts)) > 86400) return new Object[] {403, Map.of("code", 403, "error", "ts is more than a day away from now")};
        if (!MessageDigest.isEqual(signature(secret, key + ":" + ts).getBytes(StandardCharsets.UTF_8), sig.getBytes(StandardCharsets.UTF_8))) {
            return new Object[] {403, Map.of("code", 403, "error", "bad signature")};
        }
        if (refuse) return new Object[] {503, Map.of("code", 503, "error", "uploads are not taken now")};

        Map<String, String[]> parts = parts(contentType, body);
        String[] info = parts.get("info"), file = parts.get("file");
        Object fields;
        try {
            fields = info == null ? null : Json.parse(new String(info[1].getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            fields = null;
        }
        if (!(fields instanceof Map<?, ?> infoFields) || file == null) {
            return new Object[] {400, Map.of("code", 400, "error", "the body must be multipart/form-data with an \"info\" JSON object part and a \"file\" part")};
        }
        Upload kept = new Upload(UUID.randomUUID().toString(), key, bucket, infoFields, file[0] != null ? file[0] : "application/octet-stream",
                file[1].getBytes(StandardCharsets.ISO_8859_1));
        UPLOADS.add(kept);
        String url = "http://" + host + "/media/" + bucket + "/" + kept.id();
        return new Object[] {200, Map.of("object", Map.of("content", Map.of("original", Map.of("url", url))))};
    }

    /** The parts of a multipart/form-data body by name: each its content type (or null) and content, one char a byte. */
    private static Map<String, String[]> parts(String contentType, byte[] body) {
        Map<String, String[]> parts = new HashMap<>();
        Matcher boundary = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (boundary == null || !contentType.startsWith("multipart/form-data") || !boundary.find()) return parts;
        String text = new String(body, StandardCharsets.ISO_8859_1), delimiter = "--" + boundary.group(1);
        String[] pieces = text.split(Pattern.quote(delimiter), -1);
        for (int i = 1; i < pieces.length - 1; i++) {
            String piece = pieces[i];
            int end = piece.indexOf("\r\n\r\n");
            if (!piece.startsWith("\r\n") || end < 0 || !piece.endsWith("\r\n")) continue;
            String headers = piece.substring(2, end), content = piece.substring(end + 4, piece.length() - 2);
            Matcher name = Pattern.compile("(?i)content-disposition:\\s*form-data;.*?\\bname=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?im)^content-type:\\s*([^;\\r\\n]+)").matcher(headers);
            if (name.find()) parts.put(name.group(1), new String[] {type.find() ? type.group(1).trim() : null, content});
        }
        return parts;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.putIfAbsent(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** URL-safe Base64 without padding of HMAC-SHA1(secret, text). */
    private static String signature(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
