/*
 * The view map layouts place for the product legends; it holds the LegendsBar itself.
 */
package com.bradanor.velocityweather.UI.LegendsBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds a single LegendsBar, made in the constructor and handed out by getLegendsBar, so legends
 * are added to and removed from that bar rather than this frame.
 */
public class LegendsBarView extends FrameLayout {
    private final LegendsBar legendsBar;

    public LegendsBarView(@NonNull Context context) {
        this(context, null);
    }

    public LegendsBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        legendsBar = new LegendsBar(context);
        // Wrapped size, so the bar takes only as much room as its legends need.
        addView(legendsBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    public LegendsBar getLegendsBar() {
        return legendsBar;
    }
}
