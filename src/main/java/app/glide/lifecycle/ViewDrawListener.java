/*
 * On every draw pass of the observed view, posts a new l_2 to the UI thread through
 * Util.postOnUiThread, built from this listener with the code 6 and false. Since each pass posts a
 * fresh one, quick draws can queue several.
 */
package app.glide.lifecycle;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.concurrent.futures.l_2;

import com.bumptech.glide.util.Util;

public final class ViewDrawListener implements ViewTreeObserver.OnDrawListener {
    public final ViewDrawRegistry registry;
    public final View view;

    public ViewDrawListener(ViewDrawRegistry registry, View view) {
        this.registry = registry;
        this.view = view;
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        Util.postOnUiThread(new l_2(this, 6, this, false));
    }
}
