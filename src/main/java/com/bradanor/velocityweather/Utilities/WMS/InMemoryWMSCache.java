/*
 * Stores frames for a single map area at a time. Any get or put for an area whose corners differ
 * from the last one clears every stored frame and makes the new area current. Keys join the
 * instance time with the string forms of the area's corners.
 */
package com.bradanor.velocityweather.Utilities.WMS;

import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Utilities.MapHelper;

import java.util.HashMap;

/** In-memory cache of frames; holds frames of one map area at a time. */
public final class InMemoryWMSCache<Frame> implements WMSCache<Frame> {
    public final HashMap<String, Frame> frames = new HashMap<>();
    public MapHelper.WMSMapRect lastRect;

    @Override
    public synchronized void flush() {
        lastRect = null;
        frames.clear();
    }

    @Override
    public synchronized Frame get(ProductInstance productInstance, MapHelper.WMSMapRect rect) {
        // A null argument makes get return null and put do nothing, and the stored area stays as
        // it was.
        if (productInstance == null || rect == null) return null;

        String key = productInstance.time + rect.ne + rect.sw;

        // Even a read for a new area throws away all frames of the previous one.
        if (lastRect == null || !rect.ne.equals(lastRect.ne) || !rect.sw.equals(lastRect.sw)) {
            frames.clear();
            lastRect = rect;
        }

        Frame bytes = frames.get(key);

        return bytes;
    }

    @Override
    public synchronized void put(ProductInstance productInstance, MapHelper.WMSMapRect rect, Frame frame) {
        if (productInstance == null || rect == null) return;

        // place into cache if it doesn't exist

        String key = productInstance.time + rect.ne + rect.sw;

        if (lastRect == null || !rect.ne.equals(lastRect.ne) || !rect.sw.equals(lastRect.sw)) {
            frames.clear();
            lastRect = rect;
        }

        // A frame already stored under the key is kept, not overwritten.
        if (frames.get(key) == null) {
            frames.put(key, frame);
        }
    }
}
