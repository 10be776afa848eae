/*
 * Runnable that shows or hides the muteBtn3 view in a NewsHolder's binding, with the mode fixed at
 * construction. The visibility change can therefore be handed to anything that runs a Runnable,
 * for example a view's post.
 */
package com.bradanor.mobilemet.views.rss;

import android.view.View;

public final class MuteButtonRunnable implements Runnable {

    public final int mode;
    public final NewsHolder holder;

    public MuteButtonRunnable(NewsHolder newsHolder, int mode) {
        this.mode = mode;
        holder = newsHolder;
    }

    @Override
    public final void run() {
        // mode 0 shows the mute button, any other mode hides it
        switch (mode) {
            case 0: {
                holder.binding.muteBtn3.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                // Uses GONE rather than INVISIBLE, so the hidden button takes no layout space.
                holder.binding.muteBtn3.setVisibility(View.GONE);
            }
        }
    }
}
