/*
 * Reverse lookup in a map: the keys that map to a given value.
 */
package com.bradanor.velocityweather.Utilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class HashMapHelper {
    private HashMapHelper() {
    }

    /**
     * Every key whose value equals the given one, in a new set, so the caller may remove those
     * keys from the map while iterating the result.
     */
    @NonNull
    public static <K, V> Set<K> getKeysByValue(@NonNull Map<K, V> map, @Nullable V value) {
        Set<K> keys = new HashSet<>();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }
}
