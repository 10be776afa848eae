/*
 * The app's delayed tasks, told apart by mode: 17 is the weather map animation's step (shows the frame of the
 * current progress, moves on one frame and posts itself again while playing); 23 runs the landing page's
 * downloads; 24 ends the landing page's wait for the SDK's start-up when it takes too long, as if it had
 * completed; 25 is the tile overlay manager's delayed pass after tiles finished loading, which rebuilds the
 * placeholder links and removes the tiles no longer needed.
 */
package androidx.appcompat.app;

import com.bradanor.mobilemet.modules.intro.controllers.LandingPageDownloadController;
import com.bradanor.mobilemet.modules.intro.controllers.StartupController;
import com.bradanor.velocityweather.Map.Animation.AnimationController;

import java.time.ZonedDateTime;
import java.util.List;

import tilecache.TileOverlayManager;

public final class r_2 implements Runnable {
    public final Object target;
    public final int mode;

    public r_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 17: {
                AnimationController animation = (AnimationController) target;
                if (animation.state != AnimationController.PLAYING) {
                    break;
                }
                List<ZonedDateTime> timeline = animation.timeline;
                // While the timeline is still being built the step keeps ticking without showing
                // anything.
                if (timeline.isEmpty()) {
                    animation.handler.postDelayed(animation.stepTask, animation.animationStep);
                    break;
                }
                int lastIndex = timeline.size() - 1;
                int index = animation.getFrameIndex();
                ZonedDateTime time = timeline.get(index);
                animation.updateAnimations(time);
                animation.listener.onAnimationProgressChanged(animation, time, animation.progress);

                // The last frame is held for the dwell period and the frame nearest to now for the
                // past and future step, every other frame for one animation step.
                long delay = animation.animationStep;
                if (index == lastIndex) {
                    delay = animation.dwellPeriod;
                } else if (time.equals(animation.getNowDate())) {
                    delay = animation.animationPastFutureStep;
                }
                // The progress moves to the next frame, back to the first after the last.
                int next = index >= lastIndex ? 0 : index + 1;
                animation.progress = lastIndex == 0 ? 0 : Math.round(next * 100f / lastIndex);
                animation.handler.postDelayed(animation.stepTask, delay);
                break;
            }
            case 25: {
                TileOverlayManager manager = (TileOverlayManager) target;
                synchronized (manager) {
                    manager.removalPending = false;
                    manager.refresh();
                }
                break;
            }
            case 23:
                ((LandingPageDownloadController) target).startDownloads();
                break;
            case 24:
                StartupController controller = (StartupController) target;
                controller.cancelStartup();
                if (controller.delegate != null) {
                    controller.delegate.startupCompleted();
                }
                break;
        }
    }
}
