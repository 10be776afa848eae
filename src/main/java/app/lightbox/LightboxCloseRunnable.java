/*
 * Calls a() on the FullscreenLightbox given at construction whenever it runs; both mode branches
 * make that same call, so the mode value does not change behavior.
 */
package app.lightbox;

import com.elrifen.plugin.FullscreenLightbox;

public final class LightboxCloseRunnable implements Runnable {
    public final int mode;
    public final FullscreenLightbox lightbox;

    /**
     * The lightbox is used in run without a null check, so it must be non-null by then.
     */
    public LightboxCloseRunnable(FullscreenLightbox fullscreenLightbox, int i) {
        this.mode = i;
        this.lightbox = fullscreenLightbox;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.lightbox.a();
                return;
            default:
                this.lightbox.a();
                return;
        }
    }
}
