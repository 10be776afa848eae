/*
 * Stand-in for the app's configuration and content host (not reachable from here). It serves, from the files in this
 * folder: the UI configuration as ui.zip (holding ui.json), productConfig.json, the secondary splash images as
 * node_assets.zip (the node_assets folder) and the livestream list live.json; and the station's content made by
 * Content: the RSS feeds under /feeds/ and the web pages under /pages/; and the feeds' pictures under /images/ (the
 * images folder). Each answer carries an ETag (a hash of its bytes) and a Last-Modified date (its newest file, or the
 * time a feed's items are dated from), and a request whose If-None-Match or If-Modified-Since shows the copy it holds
 * is current gets 304 Not Modified, as the app's downloads expect; HEAD is answered with the headers alone. failFeeds
 * makes the feeds answer 500. The media under /media/ are streamed as a player reads them, in real time (a stream
 * without end until the player lets go); missingMedia (-DmissingMedia=true) makes them answer 404. The app's string
 * resources uiUpdateUrl, updateUrl, secondarySplashUrl and livestreamsUrl, and ui.json's URLs, point at it (port 8079
 * of this machine).
 */
package confighost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ConfigHost {
    public static final int PORT = Integer.getInteger("configHostPort", 8079);
    public static final File DIR = new File("stubs/servers/confighost");
    private static HttpServer server;
    /** While set, every feed answers 500, as a host that fails does. */
    public static volatile boolean failFeeds;
    /** While set, every medium answers 404, as a stream that has gone does. */
    public static volatile boolean missingMedia = Boolean.getBoolean("missingMedia");
    /** Each request answered, as "METHOD path status". */
    public static final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());

    private ConfigHost() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", ConfigHost::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "config host");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), method = exchange.getRequestMethod();
        List<File> files = new ArrayList<>();
        byte[] body;
        String type = "application/octet-stream";
        long modified = 0;
        switch (path) {
            case "/ui.zip":
                files.add(new File(DIR, "ui.json"));
                body = zip(files);
                break;
            case "/node_assets.zip":
                collect(new File(DIR, "node_assets"), files);
                body = zip(files);
                break;
            case "/productConfig.json":
            case "/live.json":
                File file = new File(DIR, path.substring(1));
                files.add(file);
                body = Files.readAllBytes(file.toPath());
                type = "application/json";
                break;
            default:
                String name = path.substring(path.lastIndexOf('/') + 1), text = null;
                File image = new File(DIR, "images/" + name);
                if (path.startsWith("/feeds/") && name.endsWith(".xml")) {
                    if (failFeeds) {
                        answer(exchange, method, path, 500, "text/plain", new byte[0]);
                        return;
                    }
                    text = Content.rss(name.substring(0, name.length() - 4), Instant.now());
                    type = "application/rss+xml; charset=utf-8";
                    modified = Content.feedTime(Instant.now()).toEpochMilli();
                } else if (path.startsWith("/media/") && !missingMedia && Content.mediaHeader(name) != null) {
                    stream(exchange, method, path, Content.mediaHeader(name));
                    return;
                } else if (path.startsWith("/pages/")) {
                    text = Content.page(name);
                    type = "text/html; charset=utf-8";
                } else if (path.startsWith("/images/") && image.isFile()) {
                    files.add(image);
                    body = Files.readAllBytes(image.toPath());
                    type = "image/png";
                    break;
                }
                if (text == null) {
                    answer(exchange, method, path, 404, "text/plain", new byte[0]);
                    return;
                }
                body = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }
        for (File f : files) modified = Math.max(modified, f.lastModified() / 1000 * 1000);
        String etag = "\"" + hash(body) + "\"";
        String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(modified), ZoneOffset.UTC));
        exchange.getResponseHeaders().set("ETag", etag);
        exchange.getResponseHeaders().set("Last-Modified", lastModified);
        String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
        String ifModifiedSince = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        boolean current = ifNoneMatch != null ? ifNoneMatch.equals(etag)
                : ifModifiedSince != null && !ZonedDateTime.parse(ifModifiedSince, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().isBefore(Instant.ofEpochMilli(modified));
        answer(exchange, method, path, current ? 304 : 200, type, body);
    }

    /** Sends the answer (headers only for HEAD and 304) and logs it. */
    private static void answer(HttpExchange exchange, String method, String path, int status, String type, byte[] body) throws IOException {
        log(method, path, status);
        exchange.getResponseHeaders().set("Content-Type", type);
        if (status == 304 || method.equals("HEAD")) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static void log(String method, String path, int status) {
        System.out.println("-- config host: " + method + " " + path + " " + status);
        requests.add(method + " " + path + " " + status);
    }

    /** Sends a medium: its header, then its samples paced as it plays (a tenth of a second of them each tenth of a second). */
    private static void stream(HttpExchange exchange, String method, String path, byte[] header) throws IOException {
        long size = java.nio.ByteBuffer.wrap(header, 40, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
        boolean endless = size == 0xFFFFFFFFL;
        log(method, path, 200);
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, method.equals("HEAD") ? -1 : endless ? 0 : header.length + size);
        try (OutputStream out = exchange.getResponseBody()) {
            if (method.equals("HEAD")) return;
            out.write(header);
            for (long sent = 0; endless || sent < size; sent += Content.BYTE_RATE / 10) {
                out.write(Content.tone(sent, (int) Math.min(Content.BYTE_RATE / 10, size - sent)));
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // the player let go of the stream
        } finally {
            exchange.close();
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) collect(child, out);
            else out.add(child);
        }
    }

    /** A zip of the files, named by their paths under this folder. */
    private static byte[] zip(List<File> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File f : files) {
                ZipEntry entry = new ZipEntry(DIR.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/'));
                entry.setTime(f.lastModified());
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String hash(byte[] body) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(body)).substring(0, 32);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
