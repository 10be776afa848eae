/*
 * Stand-in for the app's configuration and content host (not reachable from here). It serves, from the files in
 * this folder: the UI configuration as ui.zip (holding ui.json), productConfig.json, the secondary splash images as
 * node_assets.zip (the node_assets folder) and the livestream list live.json. Each answer carries an ETag (a hash of
 * its bytes) and a Last-Modified date (its newest file), and a request whose If-None-Match or If-Modified-Since
 * shows the copy it holds is current gets 304 Not Modified, as the app's downloads expect. The app's string
 * resources uiUpdateUrl, updateUrl, secondarySplashUrl and livestreamsUrl point at it (port 8079 of this machine).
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

    private ConfigHost() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", ConfigHost::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        List<File> files = new ArrayList<>();
        byte[] body;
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
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        long modified = 0;
        for (File f : files) modified = Math.max(modified, f.lastModified() / 1000 * 1000);
        String etag = "\"" + hash(body) + "\"";
        String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(modified), ZoneOffset.UTC));
        exchange.getResponseHeaders().set("ETag", etag);
        exchange.getResponseHeaders().set("Last-Modified", lastModified);
        String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
        String ifModifiedSince = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        boolean current = ifNoneMatch != null ? ifNoneMatch.equals(etag)
                : ifModifiedSince != null && !ZonedDateTime.parse(ifModifiedSince, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().isBefore(Instant.ofEpochMilli(modified));
        System.out.println("-- config host: GET " + path + (current ? " 304" : " 200"));
        if (current) {
            exchange.sendResponseHeaders(304, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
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
