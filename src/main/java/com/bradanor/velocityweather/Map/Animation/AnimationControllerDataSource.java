/*
 * Supplies the animations an AnimationController plays: asked each time the controller prepares
 * its frames, so the list follows the layers on the map at that moment.
 */
package com.bradanor.velocityweather.Map.Animation;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Data source of an {@link AnimationController}.
 */
public interface AnimationControllerDataSource {
    /**
     * The animations to play; an empty list when nothing on the map animates.
     */
    @NonNull
    List<Animation> getAnimations(@NonNull AnimationController controller);
}
