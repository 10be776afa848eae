/*
 * Drives a zoom animation on the AnimationManager's PDFView: each animation frame zooms the view
 * to the current animated value around a fixed center point. When the animation stops, by ending
 * or by cancel, the view reloads its pages and the manager's handle is hidden.
 */
package pdf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PointF;

import com.ahmer.pdfviewer.AnimationManager;
import com.ahmer.pdfviewer.PDFView;

public final class ZoomAnimatorListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    public final float centerX;
    public final float centerY;
    public final AnimationManager manager;

    /**
     * f and f2 are the x and y of the zoom center, reused unchanged for every frame.
     */
    public ZoomAnimatorListener(AnimationManager animationManager, float f, float f2) {
        this.manager = animationManager;
        this.centerX = f;
        this.centerY = f2;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.manager.a.loadPages();
        // Only a normal end snaps to a page; a cancel skips the snap but still reloads pages and
        // hides the handle.
        this.manager.a.performPageSnap();
        AnimationManager._access$hideHandle(this.manager);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.manager.a.loadPages();
        AnimationManager._access$hideHandle(this.manager);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PDFView pDFView = this.manager.a;
        // The animator must produce Float values, or the cast below throws ClassCastException.
        Object animatedValue = valueAnimator.getAnimatedValue();
        pDFView.zoomCenteredTo(((Float) animatedValue).floatValue(), new PointF(this.centerX, this.centerY));
    }
}
