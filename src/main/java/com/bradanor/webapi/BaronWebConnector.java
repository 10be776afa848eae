/*
 * Client of the Baron web API over HttpURLConnection. Each request goes to the host set for its
 * target server, under the access key, and is signed with the key's secret:
 * <host>/<access key>/<path>?ts=<epoch seconds>&sig=<signature>, where the signature is the
 * URL-safe Base64 of HMAC-SHA1(secret, "<access key>:<ts>"). A host without a scheme is reached
 * over https. A GET sends its parameters' fields as query parameters; a POST sends them as JSON,
 * or, when the request carries a stream, as a multipart/form-data body with the JSON in the
 * "info" part and the stream in the "file" part. Answers are parsed from JSON with Gson.
 */
package com.bradanor.webapi;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BaronWebConnector {

    /**
     * The servers a request can go to: the weather data API and the user content server.
     */
    public enum TargetServer {
        API,
        UGC
    }

    public enum Method {
        GET,
        POST
    }

    /**
     * Told how many bytes of a request's stream have been sent.
     */
    public interface ProgressListener {
        void onFileUploadProgress(long current, long total);
    }

    /**
     * Receives the connector's log lines; levels are 0 debug, 1 info and 2 error.
     */
    public interface DataLogger {
        void log(int logLevel, String message);
    }

    public static class Request {
        public final String url;
        public TargetServer server = TargetServer.API;
        public Method method = Method.GET;
        public Object params;
        public String contentType;
        public InputStream stream;
        public boolean failOnErrorCode = false;
        public ProgressListener progressListener;

        /**
         * url is the path below the access key, such as "ugc/upload/bucket".
         */
        public Request(String url) {
            this.url = url;
        }

        public void setServer(TargetServer server) {
            this.server = server;
        }

        public void setMethod(Method method) {
            this.method = method;
        }

        public void setParams(Object params) {
            this.params = params;
        }

        /**
         * The content type of the stream.
         */
        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setStream(InputStream stream) {
            this.stream = stream;
        }

        /**
         * With true, an answer with an HTTP error status throws RequestFailedException instead of
         * being parsed.
         */
        public void setFailOnErrorCode(boolean failOnErrorCode) {
            this.failOnErrorCode = failOnErrorCode;
        }

        public void setProgressListener(ProgressListener progressListener) {
            this.progressListener = progressListener;
        }
    }

    /**
     * An answer with an HTTP error status; 401 and 403 mean the access key it was sent with is not
     * accepted.
     */
    public static class RequestFailedException extends IOException {
        public final int statusCode;
        public final String accessKey;
        public final String body;

        public RequestFailedException(int statusCode, String accessKey, String body) {
            super("Request failed with status " + statusCode + ": " + body);
            this.statusCode = statusCode;
            this.accessKey = accessKey;
            this.body = body;
        }

        public boolean invalidAccessKey() {
            return statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_FORBIDDEN;
        }

        public String getAccessKey() {
            return accessKey;
        }
    }

    public final Map<TargetServer, String> hosts = new EnumMap<>(TargetServer.class);
    public final Gson gson = new Gson();
    public String accessKey;
    public String accessKeySecret;
    public DataLogger dataLogger;

    public BaronWebConnector(String accessKey, String accessKeySecret) {
        setAccessKey(accessKey, accessKeySecret);
    }

    /**
     * host is a host name ("api.example.com") or a base URL with a scheme
     * ("http://127.0.0.1:8080").
     */
    public void setHost(TargetServer server, String host) {
        hosts.put(server, host);
    }

    public synchronized void setAccessKey(String accessKey, String accessKeySecret) {
        this.accessKey = accessKey;
        this.accessKeySecret = accessKeySecret;
    }

    public void setDataLogger(DataLogger dataLogger) {
        this.dataLogger = dataLogger;
    }

    public <T> T fetchJson(Request request, Class<T> type) throws IOException {
        String body = fetch(request);
        return gson.fromJson(body, type);
    }

    /**
     * Sends the request and returns the answer's body.
     */
    public String fetch(Request request) throws IOException {
        String key;
        String secret;
        synchronized (this) {
            key = accessKey;
            secret = accessKeySecret;
        }
        String host = hosts.get(request.server);
        if (host == null) {
            throw new IOException("No host set for server " + request.server);
        }
        String base = host.contains("://") ? host : "https://" + host;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        long epoch = System.currentTimeMillis() / 1000;
        StringBuilder url = new StringBuilder(base)
                .append('/').append(key)
                .append('/').append(request.url)
                .append("?ts=").append(epoch)
                .append("&sig=").append(sign(secret, key + ":" + epoch));
        if (request.method == Method.GET && request.params != null) {
            JsonObject fields = gson.toJsonTree(request.params).getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                String value = field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString();
                url.append('&').append(URLEncoder.encode(field.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        }

        log(0, request.method + " " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            connection.setRequestMethod(request.method.name());
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Accept", "application/json");
            if (request.method == Method.POST) {
                writeBody(connection, request);
            }

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            log(status >= 400 ? 2 : 1, request.method + " " + request.url + " answered " + status);
            if (status >= 400 && request.failOnErrorCode) {
                throw new RequestFailedException(status, key, body);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    public final void writeBody(HttpURLConnection connection, Request request) throws IOException {
        byte[] json = request.params == null ? new byte[0] : gson.toJson(request.params).getBytes(StandardCharsets.UTF_8);
        connection.setDoOutput(true);
        if (request.stream == null) {
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setFixedLengthStreamingMode(json.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json);
            }
            return;
        }

        // The stream is read first so its length, and so the upload's total, is known.
        byte[] file = readAll(request.stream);
        String boundary = "----BaronWebConnector" + UUID.randomUUID();
        String contentType = request.contentType != null ? request.contentType : "application/octet-stream";
        byte[] head = ("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"info\"\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] fileHead = ("\r\n--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"upload\"\r\n"
                + "Content-Type: " + contentType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);

        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode((long) head.length + json.length + fileHead.length + file.length + tail.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(head);
            out.write(json);
            out.write(fileHead);
            int sent = 0;
            while (sent < file.length) {
                int count = Math.min(8192, file.length - sent);
                out.write(file, sent, count);
                sent += count;
                if (request.progressListener != null) {
                    request.progressListener.onFileUploadProgress(sent, file.length);
                }
            }
            out.write(tail);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toByteArray();
    }

    public static String sign(String secret, String text) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] raw = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(raw, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (GeneralSecurityException e) {
            throw new IOException("Cannot sign request", e);
        }
    }

    public final void log(int level, String message) {
        if (dataLogger != null) {
            dataLogger.log(level, message);
        }
    }
}
