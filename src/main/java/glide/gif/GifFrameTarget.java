/*
 * Glide target that receives one decoded GIF frame bitmap and reports it to the frame handler.
 * GifFrameLoader creates one for each frame load, giving it the decoder's frame index and the
 * uptime at which the frame should show.
 */
package glide.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class GifFrameTarget extends CustomTarget {

    public Bitmap bitmap;

    public final long frameTime;
    public final Handler handler;
    public final int index;

    public GifFrameTarget(final Handler handler, final int index, final long frameTime) {

        super();

        this.handler = handler;
        this.index = index;
        this.frameTime = frameTime;

    }

    @Override
    public final void onLoadCleared(final Drawable placeholder) {

        // After a clear, bitmap is null, and GifFrameLoader.onFrameLoaded then skips the frame.
        this.bitmap = null;

    }

    @Override
    public final void onResourceReady(final Object resource, final Transition transition) {

        this.bitmap = (Bitmap) resource;

        // Deliver the loaded frame to the handler at its scheduled display time.
        final Handler handler = this.handler;
        // frameTime is an uptimeMillis value, the base that sendMessageAtTime uses. What 1, with
        // this target as obj, is handled by GifHandlerCallback in mode 0.
        handler.sendMessageAtTime(handler.obtainMessage(1, this), this.frameTime);

    }

}
