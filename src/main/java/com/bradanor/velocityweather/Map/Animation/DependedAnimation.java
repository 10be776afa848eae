package com.bradanor.velocityweather.Map.Animation;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Utilities.Preconditions;

import animation.FrameLoadingListener;
import app.animation.ResultCollector;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * This class control other {@link Animation} that have been attached to it.
 */
public class DependedAnimation extends Animation {
    public final DependedAnimationDataSource dataSource;
    public final DependedAnimationDelegate delegate;

    /**
     * This constructor create {@link DependedAnimation} with delegate and datasource.
     * The delegate and datasource are required parameters.
     *
     * @param mDataSource The datasource.
     * @param delegate    The delegate.
     */
    public DependedAnimation(@NonNull DependedAnimationDataSource mDataSource,
                             @NonNull DependedAnimationDelegate delegate) {
        Preconditions.checkNotNull(mDataSource);
        Preconditions.checkNotNull(delegate);
        this.dataSource = mDataSource;
        this.delegate = delegate;
    }

    @Override
    public final int loadFrames(List timeline, FrameLoadingListener listener) {
        // Loading is left to the data source; progress events are passed on to the controller's
        // listener unchanged.
        dataSource.prepareFrames(timeline, new DependedAnimationDataSource.OnFrameLoadedListener() {
            @Override
            public void onFrameLoaded(int current, int total) {
                listener.onFrameLoaded(current, total);
            }
        });
        // Returns the full timeline length at once, before any frame has loaded.
        return timeline.size();
    }

    @Override
    public final void clearFrames() {
    }

    @Override
    public final void requestFrames(ResultCollector mapTileResultCollector) {
        // Delivers an empty list, because the frames come through the data source and not as
        // tiles.
        mapTileResultCollector.deliver(new ArrayList<>());
    }

    /**
     * Returns the time step for this animation.
     *
     * @return Time in minutes between frames or time changes.
     */
    @Override
    public float getTimestep() {
        // Zero means this animation adds no step of its own when the timeline is built.
        return 0.0f;
    }

    /**
     * Prepare animation call delegate prepareAnimation method.
     */
    @Override
    public final void prepareAnimation() {
        delegate.prepareAnimation();
    }

    /**
     * Start animation call delegate startAnimation method.
     */
    @Override
    public final void startAnimation() {
        delegate.startAnimation();
    }

    /**
     * Cancel animation call delegate stopAnimation method.
     */
    @Override
    public final void cancelAnimation() {
        // Cancelling maps to the delegate's stop.
        delegate.stopAnimation();
    }

    /**
     * This method show frame call delegate updateFrame method.
     *
     * @param dateTime time of the frame to show.
     */
    @Override
    public final void showFrame(ZonedDateTime dateTime) {
        delegate.updateFrame(this, dateTime);
    }

    /**
     * This method refresh frame call delegate updateFrame method.
     *
     * @param dateTime time of the frame to refresh.
     */
    @Override
    public final void refreshFrame(ZonedDateTime dateTime) {
        // Refreshing does the same as showing the frame; both go to updateFrame.
        delegate.updateFrame(this, dateTime);
    }

    /**
     * This method checks if frame exist. It uses in animation controller.
     *
     * @param dateTime to check if frame exists.
     */
    @Override
    public final boolean isFrameExist(ZonedDateTime dateTime) {
        return dataSource.isFrameExist(dateTime);
    }

    public interface DependedAnimationDataSource {
        void prepareFrames(@NonNull List<ZonedDateTime> timeline, OnFrameLoadedListener listener);

        boolean isFrameExist(ZonedDateTime dateTime);

        interface OnFrameLoadedListener {
            /**
             * Called when frame has been loaded.
             *
             * @param progress current progress of loading frames.
             * @param total    total progress of loading frames.
             */
            void onFrameLoaded(int progress, int total);
        }
    }

    public interface DependedAnimationDelegate {
        /**
         * Called to prepare the animation.
         */
        void prepareAnimation();

        /**
         * Called to start the animation.
         */
        void startAnimation();

        /**
         * Call when animation is stopped.
         */
        void stopAnimation();

        /**
         * Call when the frame was updated.
         *
         * @param animation the animation was updated.
         * @param dateTime  actual time of frame.
         */
        void updateFrame(Animation animation, ZonedDateTime dateTime);
    }
}
