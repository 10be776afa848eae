/*
 * Keeps recently used tile bytes in memory, keyed by the instance's time plus tile x, y and zoom.
 * LruCache counts each entry as 1 by default, so the least recently used tile is dropped once 125
 * are held. All access is synchronized on the cache object.
 */
package com.bradanor.velocityweather.Utilities.TMS;

import androidx.collection.LruCache;

import com.bradanor.velocityweather.Core.Models.ProductInstance;

/** In-memory LRU cache of tile bytes. */
public final class InMemoryTMSCache implements TMSCache {
    public final LruCache<String, byte[]> cache = new LruCache<>(125);

    @Override
    public synchronized void flush() {
        cache.evictAll();
    }

    @Override
    public synchronized byte[] get(ProductInstance productInstance, int x, int y, int zoom) {
        String key = productInstance.time + "/" + x + "/" + y + "/" + zoom;

        byte[] bytes = cache.get(key);

        return bytes;
    }

    @Override
    public synchronized void put(ProductInstance productInstance, int x, int y, int z, byte[] bytes) {
        // place into cache if it doesn't exist

        String key = productInstance.time + "/" + x + "/" + y + "/" + z;
        // An existing entry is kept rather than replaced, and this lookup also marks it as
        // recently used.
        if (cache.get(key) == null) {
            cache.put(key, bytes);
        }
    }

}
