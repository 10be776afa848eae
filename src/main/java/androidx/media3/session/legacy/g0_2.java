/*
 * The app's main-thread steps, told apart by mode: 1 starts the frame loading of one animation for
 * the animation frame loading task (MultiModeTask), over the controller's timeline. Frames are
 * counted across all animations of the task, in the task's loaded (primary) and total (secondary)
 * counters; every loaded frame is published as loading progress, and once all are loaded the
 * controller's listener hears the loading finish and the task's wait is released. 8 asks the preferences database
 * for new access keys of a host and parent key.
 */
package androidx.media3.session.legacy;

import com.bradanor.velocityweather.Map.Animation.Animation;
import com.bradanor.velocityweather.Map.Animation.AnimationController;

import com.bradanor.mobilemet.utils.database.MyPrefsDatabase;

import app.animation.MultiModeTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class g0_2 implements Runnable {
    public final Object target;
    public final int mode;
    public final Object first;
    public final Object second;

    public g0_2(Object target, int mode, Object first, Object second) {
        this.target = target;
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1: {
                MultiModeTask task = (MultiModeTask) target;
                Animation animation = (Animation) first;
                CountDownLatch latch = (CountDownLatch) second;
                AnimationController controller = (AnimationController) task.source;
                AtomicInteger loaded = (AtomicInteger) task.primary;
                AtomicInteger total = (AtomicInteger) task.secondary;

                int count = animation.loadFrames(controller.timeline, (current, frames) -> {
                    int done = loaded.incrementAndGet();
                    MultiModeTask.publishUpdate(task, new Integer[]{done, total.get()});
                    // Every animation's count is added before any frame is reported: MultiModeTask starts
                    // them all in one main-thread step, and frames are reported by later posts.
                    if (total.get() > 0 && done >= total.get()) {
                        controller.listener.onAnimationLoadingFinish(controller);
                        latch.countDown();
                    }
                });
                total.addAndGet(count);
                // Nothing left to wait for: no frames, or all of them reported already.
                if (loaded.get() >= total.get()) {
                    controller.listener.onAnimationLoadingFinish(controller);
                    latch.countDown();
                }
                break;
            }
            case 8:
                ((MyPrefsDatabase) target).generateNewAuthKeys((String) second, (String) first);
                break;
        }
    }
}
