/*
 * Builds a deferred action that either attaches an animator listener to a CameraAnimator or
 * detaches it. The constructor used picks the action, and the two constructors differ only in
 * argument order.
 */
package maps.camera.listeners

import android.animation.Animator
import com.mapbox.maps.plugin.animation.animator.CameraAnimator
import kotlin.jvm.internal.Lambda

class AnimatorListenerToggle private constructor(
    val mode: Int,
    val listener: Animator.AnimatorListener,
    val animator: CameraAnimator<*>
) : Lambda<Unit>(0), () -> Unit {
    // Removes the listener when invoked
    constructor(listener: Animator.AnimatorListener, animator: CameraAnimator<*>) : this(1, listener, animator)

    // Adds the listener when invoked
    constructor(animator: CameraAnimator<*>, listener: Animator.AnimatorListener) : this(0, listener, animator)

    override fun invoke() {
        when (mode) {
            0 -> {
                // The animator itself registers the listener only when g is non-null, but the
                // listener goes into i in every case.
                if (animator.g != null) {
                    animator.addListener(listener)
                }
                animator.i.add(listener)
            }

            else -> {
                // The animator skips removal when the listener equals g. The contains check makes
                // removal from i happen only when the listener is present.
                if (listener != animator.g) {
                    animator.removeListener(listener)
                }
                if (animator.i.contains(listener)) {
                    animator.i.remove(listener)
                }
            }
        }
    }
}
