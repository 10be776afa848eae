/*
 * The view map layouts place for the animation bar; it holds the AnimationBar itself.
 */
package com.bradanor.velocityweather.UI.Animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Wraps one AnimationBar made in the constructor and hands it out through getAnimationBar, so
 * callers set the bar's listener and state on that bar rather than on this frame.
 */
public class AnimationBarView extends FrameLayout {
    private final AnimationBar animationBar;

    public AnimationBarView(@NonNull Context context) {
        this(context, null);
    }

    public AnimationBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        animationBar = new AnimationBar(context);
        // Full width, so the bar's slider, which takes its row's leftover width, stretches between
        // the play button and the time.
        addView(animationBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    public AnimationBar getAnimationBar() {
        return animationBar;
    }
}
