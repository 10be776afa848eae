/*
 * Draws a bubble from two resource drawables: a mask whose shape is filled with fillColor, and a
 * shadow layered over it. Both setBounds overloads forward to both layers, and alpha or color
 * filters are refused.
 */
package bubbles;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bradanor.velocityweather.R;

public final class BubbleDrawable extends Drawable {
    public final Drawable maskDrawable, shadowDrawable;
    public int fillColor = 0xffffffff;

    public BubbleDrawable(Resources res) {
        maskDrawable = res.getDrawable(R.drawable.bubble_mask);
        shadowDrawable = res.getDrawable(R.drawable.bubble_shadow);
    }

    @Override
    public void draw(Canvas canvas) {
        maskDrawable.draw(canvas);
        // SRC_IN keeps the alpha already on the canvas and replaces its color with fillColor,
        // which is why the mask is drawn first; the shadow comes after so it stays untinted.
        canvas.drawColor(fillColor, PorterDuff.Mode.SRC_IN);
        shadowDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        maskDrawable.setBounds(left, top, right, bottom);
        shadowDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        maskDrawable.setBounds(bounds);
        shadowDrawable.setBounds(bounds);
    }

    @Override
    public boolean getPadding(Rect padding) {
        return maskDrawable.getPadding(padding);
    }
}
