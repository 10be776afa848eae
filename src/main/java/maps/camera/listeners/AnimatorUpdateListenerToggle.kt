/*
 * Builds a deferred action that either attaches a value-update listener to a CameraAnimator or
 * detaches it. The choice follows which constructor was called, and the two constructors take the
 * same two arguments in swapped order.
 */
package maps.camera.listeners

import android.animation.ValueAnimator
import com.mapbox.maps.plugin.animation.animator.CameraAnimator
import kotlin.jvm.internal.Lambda

class AnimatorUpdateListenerToggle private constructor(
    val mode: Int,
    val listener: ValueAnimator.AnimatorUpdateListener,
    val animator: CameraAnimator<*>
) : Lambda<Unit>(0), () -> Unit {
    // Removes the update listener when invoked
    constructor(listener: ValueAnimator.AnimatorUpdateListener, animator: CameraAnimator<*>) : this(1, listener, animator)

    // Adds the update listener when invoked
    constructor(animator: CameraAnimator<*>, listener: ValueAnimator.AnimatorUpdateListener) : this(0, listener, animator)

    override fun invoke() {
        when (mode) {
            0 -> {
                // The animator itself registers the update listener only when f is non-null, but
                // the listener goes into h in every case.
                if (animator.f != null) {
                    animator.addUpdateListener(listener)
                }
                animator.h.add(listener)
            }

            else -> {
                // The animator skips removal when the listener equals f. The contains check makes
                // removal from h happen only when the listener is present.
                if (listener != animator.f) {
                    animator.removeUpdateListener(listener)
                }
                if (animator.h.contains(listener)) {
                    animator.h.remove(listener)
                }
            }
        }
    }
}
