/*
 * Drives GIF playback by decoding one frame at a time through Glide and handing each frame to
 * registered frame callbacks. loadNextFrame advances the GifDecoder and starts a Glide bitmap
 * request into a GifFrameTarget. When the bitmap arrives, the target posts a what 1 message,
 * GifHandlerCallback calls onFrameLoaded, and that method shows the frame and calls loadNextFrame
 * again. Frames keep chaining this way until running is false or recycled is true. Frames that are
 * no longer shown are released through what 2 messages on the main-looper handler.
 */
package glide.gif;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifFrameLoader.FrameCallback;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;

public final class GifFrameLoader {

    /**
     * Holds the first frame given to setTransformation until a loaded frame replaces it; at that
     * point it goes back to bitmapPool.
     */
    public Bitmap bitmap;
    public final BitmapPool bitmapPool;
    public int bitmapByteSize;

    public final ArrayList callbacks;
    public final GifDecoder decoder;
    public GifFrameTarget displayedFrame;
    public final Handler handler;

    public int height;
    /**
     * True from the start of a frame request until onFrameLoaded runs, so loadNextFrame never
     * starts a second request in the meantime.
     */
    public boolean loading;
    public GifFrameTarget loadingTarget;
    public final RequestManager requestManager;

    public RequestBuilder requestBuilder;
    public boolean recycled;
    public boolean running;
    public boolean startFromFirstFrame;
    /**
     * A frame that finished loading while playback was stopped is parked here, and the next
     * loadNextFrame shows it first.
     */
    public GifFrameTarget pendingTarget;

    public Transformation transformation;
    public int width;


    public GifFrameLoader(final Glide glide, final GifDecoder gifDecoder, final int width, final int height, final Transformation transformation, final Bitmap firstFrame) {

        super();

        final BitmapPool bitmapPool = glide.getBitmapPool();

        final RequestManager requestManager = Glide.with(glide.getContext());
        // Each frame is decoded fresh at the given size, with no disk cache, no memory cache and
        // the animation bitmap pool.
        final RequestBuilder<Bitmap> requestBuilder = Glide.with(glide.getContext())
                .asBitmap()
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).useAnimationPool(true).skipMemoryCache(true).override(width, height));

        this.callbacks = new ArrayList();
        this.requestManager = requestManager;

        // Messages for this loader are handled on the main looper, so onFrameLoaded and the what 2
        // clears run there.
        final Handler handler = new Handler(Looper.getMainLooper(), new GifHandlerCallback(this, 0));

        this.bitmapPool = bitmapPool;
        this.handler = handler;
        this.requestBuilder = requestBuilder;

        this.decoder = gifDecoder;

        // This must come after requestBuilder is assigned, because setTransformation applies the
        // transform to it.
        this.setTransformation(transformation, firstFrame);

    }

    public final void loadNextFrame() {

        if (this.running && !this.loading) {

            if (this.startFromFirstFrame) {

                // A restart cannot also have a parked frame; Preconditions throws an
                // IllegalArgumentException if one exists.
                Preconditions.checkArgument(this.pendingTarget == null, "Pending target must be null when starting from the first frame");

                this.decoder.resetFrameIndex();
                this.startFromFirstFrame = false;

            }

            final GifFrameTarget next = this.pendingTarget;
            if (next != null) {

                this.pendingTarget = null;

                // The parked frame is delivered directly, and onFrameLoaded then calls
                // loadNextFrame again when running.
                this.onFrameLoaded(next);
                return;

            } else {

                this.loading = true;

                final GifDecoder gifDecoder = this.decoder;
                // The delay is read before advance, so it is how long the current frame stays on
                // screen. For example, an uptime of 5000 and a delay of 100 give a targetTime of
                // 5100.
                final long targetTime = SystemClock.uptimeMillis() + gifDecoder.getNextDelay();

                gifDecoder.advance();
                this.loadingTarget = new GifFrameTarget(this.handler, gifDecoder.getCurrentFrameIndex(), targetTime);

                // A random signature keeps each frame request from hitting the cache.
                final RequestBuilder requestBuilder = this.requestBuilder.apply(RequestOptions.signatureOf(new ObjectKey(Math.random()))).load(gifDecoder);

                final GifFrameTarget target = this.loadingTarget;
                // The request delivers into loadingTarget, which posts itself back at targetTime.
                requestBuilder.into(target);

            }

        }

    }

    public final void onFrameLoaded(final GifFrameTarget frame) {

        // Cleared first so that the loadNextFrame call at the end can start the next request.
        this.loading = false;

        if (!this.recycled) {

            if (!this.running) {

                if (this.startFromFirstFrame) {

                    // When a stopped loader is set to restart from the first frame, this frame is
                    // discarded by clearing it.
                    this.handler.obtainMessage(2, frame).sendToTarget();

                } else {

                    this.pendingTarget = frame;

                }

            } else {

                // A target cleared before delivery has a null bitmap. It is not shown, but the
                // chain still continues.
                if (frame.bitmap != null) {

                    if (this.bitmap != null) {

                        // The first frame is returned to the pool once, when the first loaded
                        // frame takes over.
                        this.bitmapPool.put(this.bitmap);
                        this.bitmap = null;

                    }

                    final GifFrameTarget previous = this.displayedFrame;
                    this.displayedFrame = frame;

                    // Walking from the end means that a callback which removes itself during
                    // onFrameReady does not shift the callbacks still to be called.
                    for (int i = this.callbacks.size() - 1; i >= 0; --i) {

                        final FrameCallback callback = (FrameCallback) this.callbacks.get(i);
                        callback.onFrameReady();

                    }

                    if (previous != null) {

                        // The previous frame is cleared only after every callback has been told
                        // about the new one.
                        this.handler.obtainMessage(2, previous).sendToTarget();

                    }

                }

                this.loadNextFrame();

            }

        } else {

            // After recycling, every arriving frame is cleared and this method starts no further
            // load.
            this.handler.obtainMessage(2, frame).sendToTarget();

        }

    }

    public final void setTransformation(final Transformation transformation, final Bitmap firstFrame) {

        // checkNotNull throws a NullPointerException on a null transformation or frame.
        this.transformation = (Transformation) Preconditions.checkNotNull(transformation);
        this.bitmap = (Bitmap) Preconditions.checkNotNull(firstFrame);
        this.requestBuilder = (this.requestBuilder).apply(new RequestOptions().transform(transformation));
        // The byte size and dimensions are taken from the first frame.
        this.bitmapByteSize = Util.getBitmapByteSize(firstFrame);
        this.width = firstFrame.getWidth();
        this.height = firstFrame.getHeight();

    }
}
