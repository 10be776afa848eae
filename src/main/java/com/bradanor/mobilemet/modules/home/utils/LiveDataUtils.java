/*
 * Helpers for combining LiveData. combineWith emits a new value, built by the Combine function from
 * the latest values of both sources, whenever either source changes.
 */
package com.bradanor.mobilemet.modules.home.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public class LiveDataUtils {

    public interface Combine {
        Object combine(Object first, Object second);
    }

    /**
     * A source that has no value yet contributes null to the combination.
     */
    @SuppressWarnings("unchecked")
    public static <T> LiveData<T> combineWith(LiveData<?> first, LiveData<?> second, Combine combine) {
        MediatorLiveData<T> result = new MediatorLiveData<>();
        result.addSource(first, value -> result.setValue((T) combine.combine(value, second.getValue())));
        result.addSource(second, value -> result.setValue((T) combine.combine(first.getValue(), value)));
        return result;
    }
}
