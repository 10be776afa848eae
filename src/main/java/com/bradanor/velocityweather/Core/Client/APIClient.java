/*
 * Signs request URLs with the shared access key and secret. A signed URL has the form
 * {host}{accessKey}/{path}?{query}&ts={epochSeconds}&sig={signature}, where the signature is the
 * HMAC-SHA1 of "{accessKey}:{epochSeconds}" keyed with the secret, encoded as URL-safe Base64.
 * The path is not part of the signature, so a URL template such as a tile URL with {z}/{x}/{y}
 * placeholders stays valid after its placeholders are filled in.
 */
package com.bradanor.velocityweather.Core.Client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.APIParameters;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds signed API URLs.
 */
public final class APIClient {
    private volatile String accessKey;
    private volatile String secret;

    public void setSharedAccessKeyAndSecret(@NonNull String accessKey, @NonNull String secret) {
        this.accessKey = accessKey;
        this.secret = secret;
    }

    /**
     * Builds the signed URL of a path on a host. The path is appended as given (it is not
     * encoded); the parameters are URL-encoded and followed by the ts and sig parameters.
     *
     * @param host       base URL ending with '/', from the APIHostController
     * @param path       path below the access key, e.g. "reports/metar/nearest"
     * @param parameters query parameters, or null for none
     */
    @NonNull
    public String signURL(@NonNull String host, @NonNull String path, @Nullable APIParameters parameters) {
        long timestamp = System.currentTimeMillis() / 1000;
        String query = parameters != null ? parameters.toQueryString() : "";
        StringBuilder url = new StringBuilder(host)
                .append(accessKey).append('/')
                .append(path).append('?');
        if (!query.isEmpty()) {
            url.append(query).append('&');
        }
        url.append("ts=").append(timestamp)
                .append("&sig=").append(signature(accessKey, secret, timestamp));
        return url.toString();
    }

    /**
     * URL-safe Base64 (with '=' padding) of HMAC-SHA1(secret, "accessKey:timestamp").
     */
    @NonNull
    private static String signature(String accessKey, String secret, long timestamp) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String message = String.format(Locale.US, "%s:%d", accessKey, timestamp);
            byte[] raw = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().encodeToString(raw);
        } catch (GeneralSecurityException e) {
            // HmacSHA1 is available on every platform.
            throw new IllegalStateException(e);
        }
    }
}
