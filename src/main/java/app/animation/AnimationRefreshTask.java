package app.animation;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.session.legacy.PendingAnimationLoad;

import com.bradanor.velocityweather.Map.Animation.Animation;
import com.bradanor.velocityweather.Map.Animation.AnimationController;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Prepares pending animations off the main thread and swaps them into the controller once
 * finished.
 */
public final class AnimationRefreshTask extends AsyncTask {
    public final AnimationController controller;
    /**
     * Set on cancel and also set directly by WeatherLoaderTask when it replaces this task, because
     * onPostExecute checks it.
     */
    public boolean cancelled = false;

    public AnimationRefreshTask(AnimationController controller) {
        this.controller = controller;
    }

    @Override
    public final Object doInBackground(Object[] o) {
        var controller = this.controller;
        var pendings = controller.pendingAnimations;
        var frameList = controller.frameList;
        var noAnimations = pendings.animations.isEmpty();
        // Waits only when there are pending animations and a frame list; otherwise it returns
        // straight away.
        if (!noAnimations && frameList != null) {
            // A single count, so the first posted callback to count down releases the wait.
            var latch = new CountDownLatch(1);
            var numLoaded = new AtomicInteger(0);
            var total = new AtomicInteger(0);
            // A copy, so the animations started on the main thread are those seen here even if the
            // pending list is cleared in between.
            var animations = new ArrayList<>(pendings.animations);
            // All pending animations start in one main-thread step, so every count is in the total
            // before any frame report (posted to the main thread) is checked against it.
            new Handler(Looper.getMainLooper()).post(() -> {
                for (var animation : animations)
                    new PendingAnimationLoad(this, total, animation, numLoaded, latch, 1).run();
            });
            try {
                latch.await();
            } catch (InterruptedException ignored) {
            }
        }
        return null;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        this.cancelled = true;
    }

    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute((Void) o);
        var ctrl = this.controller;
        var frs = ctrl.frameList;
        var ani = ctrl.animations;
        var pend = ctrl.pendingAnimations;
        var tl = ctrl.timeline;
        // Applies the pending animations only when frames exist, some are pending and this task
        // was not cancelled; otherwise the pending animations are cancelled and dropped.
        if (frs != null && !pend.animations.isEmpty() && !this.cancelled) {
            // Both branches rebuild the timeline and install the animations; PLAYING also switches
            // to PAUSED around the work and back to PLAYING afterwards.
            if (ctrl.state == AnimationController.PLAYING) {
                ctrl.setAnimationState(AnimationController.PAUSED);
                // The timeline is only rebuilt when its size differs from the frame list.
                if (tl.size() != ctrl.frameList.size()) {
                    tl.clear();
                    tl.addAll(new ArrayList(ctrl.frameList));
                }

                ani.setAnimations(pend.animations);

                for (Animation ma : ani.animations) ma.prepareAnimation();

                // Re-selects the frame at the current index after the animations change.
                ctrl.updateAnimations((ZonedDateTime) tl.get(ctrl.getFrameIndex()));
                ctrl.setAnimationState(AnimationController.PLAYING);
            } else if (ctrl.state == AnimationController.PAUSED) {
                if (tl.size() != ctrl.frameList.size()) {
                    tl.clear();
                    tl.addAll(new ArrayList(ctrl.frameList));
                }

                ani.setAnimations(pend.animations);

                for (Animation ma : ani.animations) ma.prepareAnimation();

                ctrl.updateAnimations((ZonedDateTime) tl.get(ctrl.getFrameIndex()));
            }
            pend.animations.clear();
        } else {
            pend.cancelAll();
        }
        // The frame list is cleared in every outcome, so a later run needs a new one.
        ctrl.frameList = null;
    }
}
