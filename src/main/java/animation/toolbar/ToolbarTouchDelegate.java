/*
 * Runnable that installs a TouchDelegate on a parent view so that touches near one toolbar child
 * reach that child. ToolbarAnimationListener builds and posts it when a toolbar animation ends;
 * view is the child's parent, and mode picks toolbar.g or toolbar.f as the child.
 */
package animation.toolbar;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.bradanor.velocityweather.UI.AnimationToolbar;

public final class ToolbarTouchDelegate implements Runnable {

    /**
     * 0 delegates to toolbar.g; every other value falls to the default branch and delegates to
     * toolbar.f.
     */
    public final int mode;

    public final View view;
    public final ToolbarAnimationListener listener;

    public ToolbarTouchDelegate(final ToolbarAnimationListener listener, final View view, final int mode) {

        super();

        this.mode = mode;
        this.listener = listener;
        this.view = view;

    }

    @Override
    public final void run() {

        // Widens the child's touch area by the parent's height above and below.
        switch (this.mode) {
            case 0: {
                final Rect toolbarRect = new Rect();

                final AnimationToolbar toolbar = this.listener.toolbar;
                // getHitRect fills the rect in the parent's coordinates, which is the frame the
                // delegate's bounds are read in. Example: a hit rect with top 20 and bottom 60 in
                // a parent 80 high becomes top -60 and bottom 140.
                toolbar.g.getHitRect(toolbarRect);
                toolbarRect.top -= this.view.getHeight();
                toolbarRect.bottom += this.view.getHeight();
                // A view holds only one TouchDelegate, so this replaces any earlier one set on the
                // parent.
                this.view.setTouchDelegate(new TouchDelegate(toolbarRect, toolbar.g));
                break;
            }
            default: {
                final Rect toolbarRect = new Rect();

                final AnimationToolbar toolbar = this.listener.toolbar;
                toolbar.f.getHitRect(toolbarRect);
                toolbarRect.top -= this.view.getHeight();
                toolbarRect.bottom += this.view.getHeight();
                this.view.setTouchDelegate(new TouchDelegate(toolbarRect, toolbar.f));
                break;
            }
        }

    }
}
