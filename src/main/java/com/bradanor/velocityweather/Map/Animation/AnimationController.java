/*
 * Keeps a set of map animations on one shared timeline so they all show the same frame time. The
 * animations are fetched from the data source on each prepare. The progress value 0–100 picks a
 * timeline index, and that time is pushed to every animation through showFrame. State changes go
 * through setAnimationState: starting from STOPPED passes through PREPARE, which prepares each
 * animation, starts a load task on the AsyncTask thread pool, and then switches to PLAYING, where
 * the step task is posted to the handler. Pausing and stopping remove that task.
 */
package com.bradanor.velocityweather.Map.Animation;

import static java.time.temporal.ChronoUnit.DAYS;
import static java.time.temporal.ChronoUnit.MILLIS;
import static java.time.temporal.ChronoUnit.MINUTES;
import static java.time.temporal.ChronoUnit.SECONDS;

import android.os.AsyncTask;
import android.os.Handler;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.appcompat.app.r_2;
import androidx.appcompat.widget.q;

import com.bradanor.velocityweather.Utilities.Log;
import com.bradanor.velocityweather.Utilities.Preconditions;

import app.animation.AnimationRefreshTask;
import app.animation.MultiModeTask;
import app.animation.WeatherLoaderTask;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Animation manager.
 * This class manage whole animation.
 * It load frames for whole timeline by its step.
 * It show animation for same time on all {@link Animation}.
 */
public class AnimationController {
    /**
     * Animation is playing.
     */
    public static final int PLAYING = 0;

    /**
     * Animation is paused on the current frame.
     */
    public static final int PAUSED = 1;

    /**
     * Animation is stopped: progress is reset and animations are cancelled.
     * {@link #startAnimation()} prepares the frames again before playing.
     */
    public static final int STOPPED = 2;

    /**
     * Frames are being prepared before playing.
     */
    public static final int PREPARE = 3;

    /**
     * Both delegates are checked for null in the constructor; getAnimations is asked for a fresh
     * list on every prepare.
     */
    public final AnimationControllerDataSource dataSource;
    public final AnimationControllerListener listener;

    public long animationStep = 100;
    public long dwellPeriod = 1000;
    public long animationPastFutureStep = 500;

    public final r_2 stepTask;

    /**
     * The first and last entries are treated as the start and end dates, so the list is expected
     * in ascending order, as buildTimeline returns it.
     */
    public final ArrayList<ZonedDateTime> timeline = new ArrayList<>();

    /**
     * Progress of animation play. Can be in range 0 - 100.
     */
    public int progress = 0;

    public List<ZonedDateTime> frameList = null;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the controller
     * must be created on a thread with a Looper, and the step task runs on that thread.
     */
    public final Handler handler = new Handler();
    public final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);

    public int state = STOPPED;

    /**
     * setAnimations replaces the whole list and cancels the previous animations first; the
     * copy-on-write list lets loops over it continue while it is replaced.
     */
    public final AnimationList animations = new AnimationList();
    public final AnimationList pendingAnimations = new AnimationList();

    public AnimationRefreshTask pendingLoader;
    public MultiModeTask frameLoader;

    /**
     * prepareFrames cancels this task with interruption before starting another one, and
     * prepareAnimation acts only while it is null.
     */
    public AsyncTask loadTask;

    /**
     * Creates the object with given initial parameters.
     *
     * @param mDataSource A data delegate for Animation. Cannot be null.
     * @param mListener   A listener for Animation callbacks. Cannot be null.
     */
    public AnimationController(@NonNull AnimationControllerDataSource mDataSource,
                               @NonNull AnimationControllerListener mListener) {
        this.dataSource = Preconditions.checkNotNull(mDataSource, "mDataSource cannot be null");
        this.listener = Preconditions.checkNotNull(mListener, "mListener cannot be null");
        stepTask = new r_2(this, 17);
    }

    /**
     * Build timeline with given step and extreme timestamps.
     *
     * @param timeInstances list of timestamps with extreme timestamps.
     * @param timestep      timeline step.
     * @return build timeline.
     */
    public static List<ZonedDateTime> buildTimeline(List<ZonedDateTime> timeInstances, float timestep) {
        // The list is sorted in place, so the caller's list is reordered as well.
        Preconditions.checkNotNullOrEmpty(timeInstances, "timeInstances cannot be empty");

        Collections.sort(timeInstances, (left, right) -> left.compareTo(right));

        // A zero step skips resampling and returns the sorted input list itself.
        if (timestep == 0) {
            return timeInstances;
        }

        ZonedDateTime last = timeInstances.get(timeInstances.size() - 1);
        ZonedDateTime first = timeInstances.get(0);

        // Round the first timestamp to the nearest step
        if ((int) timestep != 0) {
            Duration step = Duration.of((int) timestep, MINUTES);
            long diff = first.toInstant().toEpochMilli() - first.truncatedTo(DAYS).toInstant().toEpochMilli();
            long reminder = diff % step.toMillis();
            if (reminder >= step.toMillis() * 0.5) {
                first = first.truncatedTo(MILLIS).plus(step.toMillis() - reminder, MILLIS);
            } else {
                first = first.truncatedTo(MILLIS).minus(reminder, MILLIS);
            }
        }

        // Round the last timestamp down to a step
        if ((int) timestep != 0) {
            Duration step = Duration.of((int) timestep, MINUTES);
            long diff = last.toInstant().toEpochMilli() - last.truncatedTo(DAYS).toInstant().toEpochMilli();
            long reminder = diff % step.toMillis();
            last = last.truncatedTo(MILLIS).minus(reminder, MILLIS);
        }

        ArrayList<ZonedDateTime> res = new ArrayList<>();
        int i = 0;
        // If rounding moved the latest time by more than 60 seconds, the real latest time is kept
        // as an extra final frame.
        if (Math.abs(SECONDS.between(last, timeInstances.get(timeInstances.size() - 1))) > 60) {
            res.add(timeInstances.get(timeInstances.size() - 1));
        }

        // Walks back from the rounded last time while it is not before first. With first 10:10,
        // last 10:50 and a real latest time of 10:57, this yields 10:57, 10:50, 10:40, 10:30,
        // 10:20, 10:10, and the reverse below makes the list ascending.
        while (true) {
            ZonedDateTime key = last.minusMinutes((long) (timestep * i));
            if (key.compareTo(first) < 0) {
                break;
            }
            i++;
            res.add(key);
        }

        Collections.reverse(res);
        Log.v("rebuildTimeline - " + res.toString());
        return res;
    }

    public final void setAnimationState(int state) {
        // Setting the current state again does nothing. The new state is stored before the
        // branches run, so the nested PLAYING call from PREPARE is not skipped.
        if (state != this.state) {
            Log.v("setAnimationState = " + state);
            this.state = state;
            Handler handler = this.handler;
            r_2 task = stepTask;
            AnimationControllerListener listener = this.listener;
            if (state == PLAYING) {
                handler.post(task);
                listener.onAnimationStart(this);
            } else if (state == PAUSED) {
                handler.removeCallbacks(task);
            } else if (state == STOPPED) {
                // Stopping rewinds progress to the first frame and cancels and clears every
                // animation, so the next start gets them again from the data source.
                handler.removeCallbacks(task);
                this.progress = 0;
                listener.onAnimationStop(this);
                this.animations.cancelAll();
            } else if (state == PREPARE) {
                // PREPARE is passed through within this call: the load task is started and the
                // state moves straight on to PLAYING without waiting for it.
                listener.onAnimationPrepare(this);
                prepareFrames();
                setAnimationState(PLAYING);
            }
        }
    }

    public final void updateAnimations(ZonedDateTime date) {
        for (Animation animation : this.animations.animations) {
            animation.showFrame(date);
        }
    }

    /**
     * Updates the animation seamlessly when it is paused.
     */
    public void checkAnimationBounds() {
        if (this.state == PAUSED) {
            seamlessUpdateAnimation();
        }
    }

    /**
     * Maps progress linearly onto the timeline and rounds to the nearest index. With 11 entries
     * and progress 37, 0.37 × 10 = 3.7 gives index 4. An empty timeline gives -1, which the lower
     * clamp raises to 0.
     */
    public final int getFrameIndex() {
        int lastIndex = this.timeline.size() - 1;
        int index = Math.round((progress / 100f) * lastIndex);
        if (index > lastIndex) {
            index = lastIndex;
        }

        if (index < 0) {
            index = 0;
        }

        return index;
    }

    public final void prepareFrames() {
        Log.v("prepareFrames");

        if (loadTask != null) {
            loadTask.cancel(true);
        }

        // The previous animations are cancelled by setAnimations before the new list is prepared
        // and the load task is replaced.
        List<Animation> animations = dataSource.getAnimations(this);

        this.animations.setAnimations(animations);
        for (Animation animation : this.animations.animations) {
            animation.prepareAnimation();
        }

        loadTask = new q(this, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public int getAnimationState() {
        return state;
    }

    public ZonedDateTime getEndDate() {
        ArrayList<ZonedDateTime> animation = this.timeline;
        if (animation.isEmpty()) {
            return null;
        }
        return animation.get(animation.size() - 1);
    }

    /**
     * Returns the entry closest to the current time in absolute seconds; on a tie the earlier
     * entry wins, because the comparison is strict.
     */
    public ZonedDateTime getNowDate() {
        ArrayList<ZonedDateTime> timeline = this.timeline;
        if (timeline.isEmpty()) {
            return null;
        }
        ZonedDateTime t = ZonedDateTime.now();
        ZonedDateTime res = timeline.get(0);
        long dist = Integer.MAX_VALUE;
        for (ZonedDateTime time : timeline) {
            long newDist = Math.abs(SECONDS.between(t, time));
            if (newDist < dist) {
                dist = newDist;
                res = time;
            }
        }
        return res;
    }

    public ZonedDateTime getStartDate() {
        ArrayList<ZonedDateTime> timeline = this.timeline;
        if (timeline.isEmpty()) {
            return null;
        }
        return timeline.get(0);
    }

    public void startAnimation() {
        Log.v("startAnimation");

        // From STOPPED the frames are prepared before playing, and from PAUSED playback resumes at
        // the current progress. When the animation is already PLAYING, the state setter ignores
        // the call.
        setAnimationState(this.state == STOPPED ? PREPARE : PLAYING);
    }

    public void pauseAnimation() {
        Log.v("pauseAnimation");

        if (this.state == PLAYING) {
            setAnimationState(PAUSED);
        }
    }

    public void stopAnimation() {
        Log.v("stopAnimation");

        if (this.state != STOPPED) {
            setAnimationState(STOPPED);
        }
    }

    /**
     * Unlike prepareFrames, this moves to STOPPED rather than PLAYING and does not call
     * prepareAnimation on the animations.
     */
    public void prepareAnimation() {
        if (this.loadTask == null) {
            listener.onAnimationPrepare(this);

            setAnimationState(STOPPED);
            if (loadTask != null) {
                loadTask.cancel(true);
            }

            List<Animation> animations = dataSource.getAnimations(this);

            this.animations.setAnimations(animations);

            loadTask = new q(this, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Starts a new task on every call; checkAnimationBounds calls it only while paused.
     */
    public void seamlessUpdateAnimation() {
        new WeatherLoaderTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setAnimationProgress(@IntRange(from = 0, to = 100) int progress) {
        // A seek pauses playback first, so the step task stops advancing the frame.
        pauseAnimation();
        this.progress = progress;
        int index = getFrameIndex();

        try {
            ZonedDateTime time = timeline.get(index);

            // While frames are being prepared, no frame is shown, but the listener still gets the
            // new time.
            if (state != AnimationController.PREPARE) {
                boolean allExist = true;
                for (Animation animation : animations.animations) {
                    if (!animation.isFrameExist(time)) {
                        allExist = false;
                        break;
                    }
                }

                // An empty animation list counts as every frame being present.
                if (frameLoader != null || allExist) {
                    updateAnimations(time);
                } else {
                    // The state is set directly rather than through setAnimationState, so no
                    // listener callback fires and playback does not start after the reload.
                    state = AnimationController.PREPARE;
                    prepareFrames();
                }
            }

            listener.onAnimationProgressChanged(this, time, progress);
        } catch (IndexOutOfBoundsException e) {
            Log.e(e.getMessage());
        }
    }
}
