/*
 * Looks up a key anywhere in a JSON object tree, such as the "data" node of an API response
 * envelope ({"product": {"data": [...], "meta": {...}}}). The search checks an object's own keys
 * before descending into its child objects, in key order, and returns the first match.
 */
package com.bradanor.velocityweather.Utilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonHelper {
    private JsonHelper() {
    }

    /**
     * The first array stored under the key, at any depth, or null.
     */
    @Nullable
    public static JSONArray recursiveArrayForKey(@NonNull JSONObject object, @NonNull String key) {
        return (JSONArray) find(object, key, JSONArray.class);
    }

    /**
     * The first value (object, array or plain value) stored under the key, at any depth, or
     * null.
     */
    @Nullable
    public static Object recursiveValueForKey(@NonNull JSONObject object, @NonNull String key) {
        return find(object, key, Object.class);
    }

    @Nullable
    private static Object find(@NonNull JSONObject object, @NonNull String key, @NonNull Class<?> type) {
        Object value = object.opt(key);
        if (type.isInstance(value)) {
            return value;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            Object child = object.opt(keys.next());
            if (child instanceof JSONObject) {
                Object found = find((JSONObject) child, key, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
