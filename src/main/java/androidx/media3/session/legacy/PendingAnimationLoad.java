/*
 * The app's main-thread steps with five values, told apart by the last argument: 1 starts the
 * frame loading of one pending animation for the seamless animation refresh (AnimationRefreshTask),
 * over the controller's new frame list. Frames are counted across all pending animations in the
 * shared loaded and total counters, and once all are loaded the refresh task's wait is released.
 * No loading progress is reported, since the old frames keep playing meanwhile.
 */
package androidx.media3.session.legacy;

import com.bradanor.velocityweather.Map.Animation.Animation;

import app.animation.AnimationRefreshTask;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class PendingAnimationLoad implements Runnable {
    public final Object target;
    public final Object total;
    public final Object animation;
    public final Object loaded;
    public final Object latch;
    public final int mode;

    public PendingAnimationLoad(Object target, Object total, Object animation, Object loaded, Object latch, int mode) {
        this.target = target;
        this.total = total;
        this.animation = animation;
        this.loaded = loaded;
        this.latch = latch;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1: {
                AnimationRefreshTask task = (AnimationRefreshTask) target;
                AtomicInteger total = (AtomicInteger) this.total;
                AtomicInteger loaded = (AtomicInteger) this.loaded;
                CountDownLatch latch = (CountDownLatch) this.latch;
                List frameList = task.controller.frameList;
                // The frame list is dropped once a refresh is applied; there is nothing to load.
                if (frameList == null) {
                    latch.countDown();
                    break;
                }
                int count = ((Animation) animation).loadFrames(frameList, (current, frames) -> {
                    int done = loaded.incrementAndGet();
                    if (total.get() > 0 && done >= total.get()) {
                        latch.countDown();
                    }
                });
                total.addAndGet(count);
                if (loaded.get() >= total.get()) {
                    latch.countDown();
                }
                break;
            }
        }
    }
}
