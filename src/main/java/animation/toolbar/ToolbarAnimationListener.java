/*
 * Animator listener that reacts only when a toolbar animation ends, re-targeting touches on the
 * parents of two toolbar children. Cancel, repeat and start do nothing.
 */
package animation.toolbar;

import android.animation.Animator;
import android.view.View;

import com.bradanor.velocityweather.UI.AnimationToolbar;

public final class ToolbarAnimationListener implements Animator.AnimatorListener {

    public final AnimationToolbar toolbar;

    public ToolbarAnimationListener(final AnimationToolbar toolbar) {

        super();

        this.toolbar = toolbar;

    }

    @Override
    public final void onAnimationCancel(final Animator animation) {

    }

    @Override
    public final void onAnimationEnd(final Animator animation) {

        final AnimationToolbar toolbar = this.toolbar;

        // Delegates are installed only while toolbar.g is visible; otherwise any earlier delegates
        // on the parents are left as they were.
        if (toolbar.g.getVisibility() == View.VISIBLE) {

            final View playbackLayout = (View) toolbar.g.getParent();
            // Posting runs the delegate later on the UI thread, not inside this callback, so it
            // reads the parent's height at that later point. Mode 0 targets toolbar.g and mode 1
            // targets toolbar.f.
            playbackLayout.post(new ToolbarTouchDelegate(ToolbarAnimationListener.this, playbackLayout, 0));

            final View sliderLayout = (View) toolbar.f.getParent();
            sliderLayout.post(new ToolbarTouchDelegate(ToolbarAnimationListener.this, sliderLayout, 1));

        }

    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {

    }

    @Override
    public final void onAnimationStart(final Animator animation) {

    }
}
