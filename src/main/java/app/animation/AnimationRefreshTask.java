package app.animation;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.session.legacy.u0_2;

import com.bradanor.velocityweather.Map.Animation.Animation;
import com.bradanor.velocityweather.Map.Animation.AnimationController;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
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
        var pendings = controller.n;
        var frameList = controller.e;
        var noAnimations = pendings.a.isEmpty();
        // Waits only when there are pending animations and a frame list; otherwise it returns
        // straight away.
        if (!noAnimations && frameList != null) {
            // A single count, so the first posted callback to count down releases the wait.
            var latch = new CountDownLatch(1);
            var numLoaded = new AtomicInteger(0);
            var total = new AtomicInteger(0);
            var animations = (CopyOnWriteArrayList<Animation>) pendings.a;
            for (var animation : animations)
                new Handler(Looper.getMainLooper()).post(new u0_2(this, total, animation, numLoaded, latch, 1));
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
        var frs = ctrl.e;
        var ani = ctrl.m;
        var pend = ctrl.n;
        var tl = ctrl.c;
        // Applies the pending animations only when frames exist, some are pending and this task
        // was not cancelled; otherwise the pending set is handled by a.
        if (frs != null && !pend.a.isEmpty() && !this.cancelled) {
            // Both branches rebuild the timeline and install the animations; state 0 also switches
            // to 1 around the work and back to 0 afterwards.
            if (ctrl.l == 0) {
                ctrl.b(1);
                // The timeline is only rebuilt when its size differs from the frame list.
                if (tl.size() != ctrl.e.size()) {
                    tl.clear();
                    tl.addAll(new ArrayList(ctrl.e));
                }

                ani.b(pend.a);

                for (Animation ma : (CopyOnWriteArrayList<Animation>) ani.a) ma.prepareAnimation();

                // Re-selects the frame at the current index after the animations change.
                ctrl.c((ZonedDateTime) tl.get(ctrl.d()));
                ctrl.b(0);
            } else if (ctrl.l == 1) {
                if (tl.size() != ctrl.e.size()) {
                    tl.clear();
                    tl.addAll(new ArrayList(ctrl.e));
                }

                ani.b(pend.a);

                for (Animation ma : (CopyOnWriteArrayList<Animation>) ani.a) ma.prepareAnimation();

                ctrl.c((ZonedDateTime) tl.get(ctrl.d()));
            }
            pend.a.clear();
        } else {
            pend.a();
        }
        // The frame list is cleared in every outcome, so a later run needs a new one.
        ctrl.e = null;
    }
}
