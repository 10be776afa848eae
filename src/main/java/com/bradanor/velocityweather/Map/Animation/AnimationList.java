package com.bradanor.velocityweather.Map.Animation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list holder of {@link Animation}.
 */
public class AnimationList {
    /**
     * Copy-on-write, so the list can be walked while another thread replaces it.
     */
    public final CopyOnWriteArrayList<Animation> animations = new CopyOnWriteArrayList<>();

    /**
     * Cancel all animations.
     */
    public final void cancelAll() {
        for (Animation animation : animations) {
            animation.cancelAnimation();
        }
        // Cleared after every animation has been cancelled, so none is left in the list running.
        animations.clear();
    }

    /**
     * Set new list of animation.
     *
     * @param animations A list of animations.
     */
    public final void setAnimations(List<Animation> animations) {
        cancelAll();
        // Copies the given list; changing it later has no effect here.
        this.animations.addAll(animations);
    }
}
