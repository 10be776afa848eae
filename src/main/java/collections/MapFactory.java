/*
 * Hands out the shared immutable empty map, typed for whatever key and value types the caller
 * needs, so default values such as an empty vendor map need no new allocation.
 */
package collections;

import java.util.Collections;
import java.util.Map;

public final class MapFactory {

    public static <K, V> Map<K, V> emptyMap() {
        return Collections.emptyMap();
    }
}
