/*
 * Supplies the frames of a WMSAnimation: the image of one product instance for a map area, as
 * encoded image bytes. Called on a worker thread.
 */
package com.bradanor.velocityweather.Map.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Utilities.MapHelper;

/**
 * Frame source of a {@link WMSAnimation}.
 */
public interface WMSDataSource {
    /**
     * Downloads one frame; blocks the calling thread.
     *
     * @param wmsMapRect      the map area and image size.
     * @param productInstance the instance the frame shows.
     * @param backGroundColor the value the instances data source reported with its instances.
     * @return the image bytes, or null when the frame could not be loaded.
     */
    @Nullable
    byte[] requestWMSFrame(@NonNull MapHelper.WMSMapRect wmsMapRect, @NonNull ProductInstance productInstance,
                           @Nullable String backGroundColor);

    /**
     * Stops the frame requests that are still running.
     */
    void cancelWMSRequests();
}
