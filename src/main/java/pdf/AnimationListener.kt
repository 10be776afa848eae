/*
 * Acts as both the lifecycle listener and the per-frame update listener for a ValueAnimator that
 * scrolls a PDF view. On each frame the animated Float replaces one offset, the other offset is
 * read back unchanged, and loadPageByOffset then runs. Cancel and end share the same finish
 * sequence for both steps: owner.d is set false, then loadPages, then hideHandle.
 */
package pdf

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.ahmer.pdfviewer.AnimationManager

// Step 0 animates the x offset, any other step the y offset.
internal class AnimationListener(
    @JvmField val owner: AnimationManager,
    @JvmField val step: Int,
) : AnimatorListenerAdapter(), ValueAnimator.AnimatorUpdateListener {

    /**
     * A cancelled animation finishes the same way as a completed one, so pages still load and the
     * handle still hides when a scroll is interrupted.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (step) {
            0 -> {
                owner.d = false
                owner.a.loadPages()
                owner.hideHandle()
            }

            else -> {
                owner.d = false
                owner.a.loadPages()
                owner.hideHandle()
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (step) {
            0 -> {
                owner.d = false
                owner.a.loadPages()
                owner.hideHandle()
            }

            else -> {
                owner.d = false
                owner.a.loadPages()
                owner.hideHandle()
            }
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (step) {
            0 -> {
                // animatedValue must be a Float, so the animator has to be a float animator or
                // this cast throws.
                owner.a.moveTo(animation.animatedValue as Float, owner.a.currentYOffset)
                owner.a.loadPageByOffset()
            }

            else -> {
                owner.a.moveTo(owner.a.currentXOffset, animation.animatedValue as Float)
                owner.a.loadPageByOffset()
            }
        }
    }
}
