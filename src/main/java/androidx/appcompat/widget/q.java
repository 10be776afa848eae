/*
 * The app's background tasks, told apart by mode: 2 builds the timeline of the weather map
 * animation. In the background it asks every animation of the controller for its frame times and
 * builds a timeline from them with the largest time step of the animations that have their own;
 * on the main thread it installs the timeline and starts the frame loading task.
 */
package androidx.appcompat.widget;

import android.os.AsyncTask;

import com.bradanor.velocityweather.Map.Animation.Animation;
import com.bradanor.velocityweather.Map.Animation.AnimationController;
import com.bradanor.velocityweather.Map.Animation.DependedAnimation;

import app.animation.MultiModeTask;
import app.animation.ResultCollector;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class q extends AsyncTask<Object, Void, List<ZonedDateTime>> {
    public final Object target;
    public final int mode;

    public q(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    protected List<ZonedDateTime> doInBackground(Object... params) {
        switch (mode) {
            case 2: {
                AnimationController controller = (AnimationController) target;
                List<Animation> animations = new ArrayList<>(controller.animations.animations);
                ArrayList times = new ArrayList();
                // One count per animation; each delivers its frame times once.
                CountDownLatch latch = new CountDownLatch(animations.size());
                for (Animation animation : animations) {
                    animation.requestFrames(new ResultCollector(times, latch, 0));
                }
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    return null;
                }
                if (times.isEmpty()) {
                    return new ArrayList<>();
                }
                // The step starts at 1 minute and takes the largest step of the animations that are
                // not driven by another one.
                float timestep = 1.0f;
                for (Animation animation : animations) {
                    if (!(animation instanceof DependedAnimation) && animation.getTimestep() > timestep) {
                        timestep = animation.getTimestep();
                    }
                }
                return AnimationController.buildTimeline(times, timestep);
            }
            default:
                return null;
        }
    }

    @Override
    protected void onPostExecute(List<ZonedDateTime> timeline) {
        switch (mode) {
            case 2: {
                if (timeline == null) {
                    return;
                }
                AnimationController controller = (AnimationController) target;
                controller.timeline.clear();
                controller.timeline.addAll(timeline);
                if (timeline.isEmpty()) {
                    return;
                }
                controller.listener.onAnimationLoadingStart(controller);
                // A frame load still running for an older timeline is replaced.
                if (controller.frameLoader != null) {
                    controller.frameLoader.cancel(true);
                }
                controller.frameLoader = new MultiModeTask(controller);
                controller.frameLoader.executeOnExecutor(controller.executor);
                break;
            }
        }
    }
}
