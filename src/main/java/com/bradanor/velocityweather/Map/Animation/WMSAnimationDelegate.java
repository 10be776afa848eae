/*
 * The map side of a WMSAnimation: turns downloaded frame bytes into the image type the map shows
 * (T), and shows the frames. The animation calls it on the main thread, except getFromBytes, which
 * runs on the frame loading thread.
 */
package com.bradanor.velocityweather.Map.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Utilities.MapHelper;

import java.util.List;

/**
 * Delegate of a {@link WMSAnimation}.
 *
 * @param <T> image type of the frames.
 */
public interface WMSAnimationDelegate<T> {
    void startAnimation();

    /**
     * The animation ended: the frame overlays are removed and the layer shows its own image again.
     */
    void stopAnimation();

    /**
     * Sets up the overlay that shows the frames over the given area.
     */
    void prepareAnimation(@NonNull MapHelper.WMSMapRect wmsMapRect);

    /**
     * Sets up a second overlay for frames of a new area, while the current one is still shown.
     */
    void preparePendingAnimation(@NonNull MapHelper.WMSMapRect wmsMapRect);

    void updateFrame(@NonNull Animation animation, @NonNull T frame);

    void updateFramePending(@NonNull Animation animation, @NonNull T frame, @NonNull MapHelper.WMSMapRect wmsMapRect);

    /**
     * The instances of the animation were loaded.
     */
    void WMSUpdated(@NonNull List<ProductInstance> productInstances, @Nullable String backGroundColor);

    /**
     * Decodes frame bytes; null when they are not an image.
     */
    @Nullable
    T getFromBytes(@NonNull byte[] bytes);
}
