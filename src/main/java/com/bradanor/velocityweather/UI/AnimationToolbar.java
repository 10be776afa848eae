/*
 * A toolbar of map animation controls in two rows: the playback control (g, a play/pause button) and the time
 * slider (f). It fades in each time it is shown; once the fade has ended, each control's touch area is widened by
 * its row's height above and below (ToolbarAnimationListener), so the small controls are easy to hit.
 */
package com.bradanor.velocityweather.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import animation.toolbar.ToolbarAnimationListener;

public class AnimationToolbar extends LinearLayout {
    private static final long FADE_IN_MILLIS = 200;

    /**
     * The time slider, 0 to 100.
     */
    public final SeekBar f;
    /**
     * The play/pause button.
     */
    public final ImageButton g;

    public AnimationToolbar(@NonNull Context context) {
        this(context, null);
    }

    public AnimationToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout playbackLayout = new LinearLayout(context);
        playbackLayout.setGravity(Gravity.CENTER);
        g = new ImageButton(context);
        g.setBackground(null);
        g.setImageResource(android.R.drawable.ic_media_play);
        playbackLayout.addView(g, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(playbackLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout sliderLayout = new LinearLayout(context);
        sliderLayout.setGravity(Gravity.CENTER_VERTICAL);
        f = new SeekBar(context);
        f.setMax(100);
        sliderLayout.addView(f, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(sliderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            fadeIn();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        boolean appearing = visibility == VISIBLE && getVisibility() != VISIBLE;
        super.setVisibility(visibility);
        if (appearing && isAttachedToWindow()) {
            fadeIn();
        }
    }

    private void fadeIn() {
        setAlpha(0f);
        animate().alpha(1f).setDuration(FADE_IN_MILLIS).setListener(new ToolbarAnimationListener(this));
    }
}
