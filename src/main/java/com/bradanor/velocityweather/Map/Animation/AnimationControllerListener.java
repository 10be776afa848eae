package com.bradanor.velocityweather.Map.Animation;

import java.time.ZonedDateTime;

/**
 * Callbacks for loading, preparing, playing and stopping. onAnimationPrepare comes before the
 * frames start to load.
 */
public interface AnimationControllerListener {
    /**
     * Listener for animation loading start event.
     */
    void onAnimationLoadingStart(AnimationController controller);

    /**
     * Listener for animation loading progress update.
     */
    void onAnimationLoadingProgressChanged(AnimationController controller, int current, int total);

    /**
     * Listener for animation loading finish event.
     */
    void onAnimationLoadingFinish(AnimationController controller);

    /**
     * Listener for animation loading prepare event.
     */
    void onAnimationPrepare(AnimationController controller);

    /**
     * Listener for animation start event.
     */
    void onAnimationStart(AnimationController controller);

    /**
     * Listener for animation progress update.
     */
    void onAnimationProgressChanged(AnimationController controller, ZonedDateTime time, int progress);

    /**
     * Listener for animation stop event.
     */
    void onAnimationStop(AnimationController controller);
}
