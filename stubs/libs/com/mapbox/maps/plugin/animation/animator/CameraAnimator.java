/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): an animator of one camera property. Listeners added
 * through the camera plug-in are recorded in h (update listeners) and i (lifecycle listeners), and attached to the
 * animator itself only once it is registered with the plug-in, which sets its own listeners f and g.
 */
package com.mapbox.maps.plugin.animation.animator;

import android.animation.Animator;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class CameraAnimator<T> extends ValueAnimator {
    /**
     * The plug-in's update listener, which applies each value to the camera; null until registered.
     */
    public ValueAnimator.AnimatorUpdateListener f;
    /**
     * The plug-in's lifecycle listener; null until registered.
     */
    public Animator.AnimatorListener g;
    /**
     * The update listeners added for this animator.
     */
    public final List<ValueAnimator.AnimatorUpdateListener> h = new ArrayList<>();
    /**
     * The lifecycle listeners added for this animator.
     */
    public final List<Animator.AnimatorListener> i = new ArrayList<>();
}
