/*
 * Null-tolerant collection helpers: emptiness checks and the first or last element of a list.
 */
package com.bradanor.velocityweather.Utilities;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * True for null and for an empty collection.
     */
    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean notEmpty(@Nullable Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * The first element, or null for a null or empty list.
     */
    @Nullable
    public static <T> T getFirst(@Nullable List<T> list) {
        return isEmpty(list) ? null : list.get(0);
    }

    /**
     * The last element, or null for a null or empty list.
     */
    @Nullable
    public static <T> T getLast(@Nullable List<T> list) {
        return isEmpty(list) ? null : list.get(list.size() - 1);
    }
}
