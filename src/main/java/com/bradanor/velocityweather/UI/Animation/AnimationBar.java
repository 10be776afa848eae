/*
 * The bar that controls a map animation: a play/pause button, a slider over the animation (0 to 100, the slider's
 * second bar marking the present), the time of the frame shown and a "Now" button. It reports the user's actions to
 * its listener, and is told the animation's state, progress, frame time and time range by the map screen.
 */
package com.bradanor.velocityweather.UI.Animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.R;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class AnimationBar extends LinearLayout {
    /**
     * The state of the animation the bar shows.
     */
    public enum AnimationBarState {
        PLAYING,
        PAUSED,
        STOPPED
    }

    /**
     * Told about the user's actions on the bar.
     */
    public interface AnimationBarListener {
        /**
         * The user moved the slider to this point of the animation, 0 to 100.
         */
        void onAnimationProgressChanged(int value);

        void onNowButtonClick();

        /**
         * The user pressed the play/pause button, asking for this state; the bar keeps its state until it is set.
         */
        void onStateButtonClick(AnimationBarState state);
    }

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("EEE h:mm a", Locale.US);

    private final ImageButton stateButton;
    private final SeekBar seekBar;
    private final TextView dateView;
    private final Button nowButton;

    private AnimationBarState state = AnimationBarState.STOPPED;
    @Nullable private AnimationBarListener listener;
    @Nullable private ZonedDateTime nowDate;

    public AnimationBar(@NonNull Context context) {
        this(context, null);
    }

    public AnimationBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        stateButton = new ImageButton(context);
        stateButton.setBackground(null);
        stateButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onStateButtonClick(state == AnimationBarState.PLAYING
                        ? AnimationBarState.PAUSED : AnimationBarState.PLAYING);
            }
        });
        addView(stateButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onAnimationProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        dateView = new TextView(context);
        addView(dateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        nowButton = new Button(context);
        nowButton.setText(R.string.nowCaps);
        nowButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onNowButtonClick();
            }
        });
        addView(nowButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setState(AnimationBarState.STOPPED);
    }

    public void setOnAnimationBarListener(@Nullable AnimationBarListener listener) {
        this.listener = listener;
    }

    public AnimationBarState getAnimationBarState() {
        return state;
    }

    /**
     * Shows the state: the button offers pause while playing and play otherwise; once stopped, the present is shown.
     */
    public void setState(@NonNull AnimationBarState state) {
        this.state = state;
        stateButton.setImageResource(state == AnimationBarState.PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        stateButton.setContentDescription(getContext().getString(state == AnimationBarState.PLAYING ? R.string.pause : R.string.play));
        if (state == AnimationBarState.STOPPED) {
            setDate(nowDate);
        }
    }

    /**
     * Moves the slider to this point of the animation, 0 to 100, without telling the listener.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /**
     * Shows the time of the frame, in the device's time zone; nothing for null.
     */
    public void setDate(@Nullable ZonedDateTime date) {
        dateView.setText(date == null ? "" : date.withZoneSameInstant(ZoneId.systemDefault()).format(DATE_FORMAT));
    }

    /**
     * Takes the animation's time range and the time nearest the present, which the slider's second bar marks.
     */
    public void setStartEndNowDate(@Nullable ZonedDateTime startDate, @Nullable ZonedDateTime endDate,
                                   @Nullable ZonedDateTime nowDate) {
        this.nowDate = nowDate;
        int nowProgress = 0;
        if (startDate != null && endDate != null && nowDate != null && endDate.isAfter(startDate)) {
            long total = Duration.between(startDate, endDate).getSeconds();
            long elapsed = Duration.between(startDate, nowDate).getSeconds();
            nowProgress = (int) Math.max(0, Math.min(100, elapsed * 100 / total));
        }
        seekBar.setSecondaryProgress(nowProgress);
        if (state == AnimationBarState.STOPPED) {
            setDate(nowDate);
        }
    }
}
