/*
 * The query parameters of one API request, kept in insertion order. The region constructor turns
 * a north-west / south-east corner pair into the n_lat, s_lat, w_lon and e_lon parameters the
 * region endpoints expect. toQueryString joins the parameters URL-encoded for the signed URL.
 */
package com.bradanor.velocityweather.Core;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query string parameters of an API request.
 */
public class APIParameters {
    /**
     * Insertion order is kept, so a request always produces the same query string.
     */
    public final LinkedHashMap<String, String> parameters = new LinkedHashMap<>();

    public APIParameters() {
    }

    /**
     * Creates the parameters with a single key/value pair.
     */
    public APIParameters(@NonNull String key, @NonNull String value) {
        put(key, value);
    }

    /**
     * Creates region parameters from the north-west and south-east corners of a box, for example
     * (40, -100) and (30, -90) give n_lat=40.0, s_lat=30.0, w_lon=-100.0 and e_lon=-90.0.
     */
    public APIParameters(@NonNull LatLng northWest, @NonNull LatLng southEast) {
        put("n_lat", Double.toString(northWest.latitude));
        put("s_lat", Double.toString(southEast.latitude));
        put("w_lon", Double.toString(northWest.longitude));
        put("e_lon", Double.toString(southEast.longitude));
    }

    /**
     * Sets a parameter, replacing an earlier value of the same key.
     */
    public void put(@NonNull String key, @NonNull String value) {
        parameters.put(key, value);
    }

    public void put(@NonNull String key, int value) {
        put(key, Integer.toString(value));
    }

    /**
     * Joins the parameters as key=value pairs separated by '&', each part URL-encoded in UTF-8;
     * empty parameters give an empty string.
     */
    @NonNull
    public String toQueryString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
