/*
 * On any click, calls a() on the FullscreenLightbox given at construction. The clicked view is
 * ignored, and both mode branches make the same call.
 */
package app.lightbox;

import android.view.View;

import com.elrifen.plugin.FullscreenLightbox;

public final class LightboxCloseClickListener implements View.OnClickListener {
    public final int mode;
    public final FullscreenLightbox lightbox;

    /**
     * A null lightbox would fail only when a click arrives, not here.
     */
    public LightboxCloseClickListener(FullscreenLightbox fullscreenLightbox, int i) {
        this.mode = i;
        this.lightbox = fullscreenLightbox;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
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
