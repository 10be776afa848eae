/*
 * Defines what every map animation must provide so the controller can drive several at once:
 * loading frames for a timeline, preparing, starting and cancelling, and showing or refreshing the
 * frame for a given time. isFrameExist lets the controller decide whether frames must be loaded
 * before a seek.
 */
package com.bradanor.velocityweather.Map.Animation;

import animation.FrameLoadingListener;
import app.animation.ResultCollector;

import java.time.ZonedDateTime;
import java.util.List;

/**
 * Base class for create animation on a map.
 */
public abstract class Animation {
    public abstract int loadFrames(List timeline, FrameLoadingListener listener);

    public abstract void clearFrames();

    public abstract void requestFrames(ResultCollector mapTileResultCollector);

    public abstract float getTimestep();

    public abstract void prepareAnimation();

    public abstract void startAnimation();

    public abstract void cancelAnimation();

    public abstract void showFrame(ZonedDateTime dateTime);

    public abstract void refreshFrame(ZonedDateTime dateTime);

    public abstract boolean isFrameExist(ZonedDateTime time);
}
