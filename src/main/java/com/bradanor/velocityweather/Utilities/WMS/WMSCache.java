package com.bradanor.velocityweather.Utilities.WMS;

import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Utilities.MapHelper;

/** Defines methods for caching frames. */
public interface WMSCache<Frame> {
    /**
     * Gets a cached frame.
     * @param productInstance  Used to generate a key.
     * @param rect The area.
     */
    Frame get(ProductInstance productInstance, MapHelper.WMSMapRect rect);

    /**
     * Caches a frame.
     * @param productInstance  Used to generate a key.
     * @param rect The area.
     * @param frame The frame to cache.
     */
    void put(ProductInstance productInstance, MapHelper.WMSMapRect rect, Frame frame);

    /** Removes all frames. */
    void flush();
}
