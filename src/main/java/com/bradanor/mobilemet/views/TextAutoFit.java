/*
 * Resizes a TextView's font to fit its box whenever the view's size changes. The constructors
 * choose which directions to fit. initPaint takes the starting text size as the minimum and twice
 * that as the maximum, and allocates one cache per direction. onSizeChanged scans upward from the
 * minimum, measuring each size once on a private copy of the paint, and applies the largest size
 * that fits, in pixels. The minimum and the caches are fixed at construction, so later setTextSize
 * calls, including the one made here, do not move the scan range.
 */
package com.bradanor.mobilemet.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.bradanor.mobilemet.R;

public class TextAutoFit extends TextView {

    public int minTextSize;
    public int maxTextSize;

    public boolean fitHorizontal;
    public boolean fitVertical;
    public String sampleText;

    /**
     * Holds one slot per size from minTextSize + 1 to maxTextSize, at index size - minTextSize -
     * 1, and zero marks a size not yet measured. With the default range (min 16, max 32) that is
     * 16 slots, which matches the array length minTextSize. Callers of the setters must keep max -
     * min within that length.
     */
    public float[] widthCache;
    public float[] heightCache;
    public TextPaint paint;

    public TextAutoFit(Context context) {
        super(context);
        fitHorizontal = false;
        fitVertical = true;
        sampleText = null;
        initPaint();
    }

    public TextAutoFit(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both flags start false here, unlike the one-argument constructor. Any of the three
        // attributes counts as configuring fitting, so a layout that sets only fitSampleText fits
        // in neither direction and gets maxTextSize on every resize.
        fitHorizontal = false;
        fitVertical = false;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextAutoFit);
        boolean hasFitting = false;
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.TextAutoFit_fitHorizontal) {
                fitHorizontal = a.getBoolean(attr, false);
                hasFitting = true;
            } else if (attr == R.styleable.TextAutoFit_fitVertical) {
                fitVertical = a.getBoolean(attr, false);
                hasFitting = true;
            } else if (attr == R.styleable.TextAutoFit_fitSampleText) {
                sampleText = a.getString(attr);
                hasFitting = true;
            }
        }
        a.recycle();
        // With no fitting attribute at all, the view falls back to vertical-only fitting.
        if (!hasFitting) {
            fitVertical = true;
        }
        initPaint();
    }

    public final void initPaint() {
        // Uses a separate paint copied from the view's own, so setting trial sizes for measurement
        // never changes the size the view draws with.
        paint = new TextPaint();
        paint.set(getPaint());
        // getTextSize is in pixels, so the range is in pixels too: a 16 px text gives min 16 and
        // max 32.
        minTextSize = (int) getTextSize();
        maxTextSize = minTextSize * 2;
        if (fitHorizontal) {
            boolean sampleTextWasNull = sampleText == null;
            if (sampleTextWasNull) {
                // The sample is taken once from the current text, so text set later is not
                // measured unless sampleText is changed.
                sampleText = getText().toString();
            }
            widthCache = new float[minTextSize];
        }
        if (fitVertical) {
            heightCache = new float[minTextSize];
        }
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }


    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Returns early when the size is unchanged, so relayouts that don't resize neither rerun
        // the scan nor reset the text size.
        if (width == oldWidth && height == oldHeight) {
            return;
        }

        // maxima for sizing.
        int targetFontSize = maxTextSize;

        if (fitHorizontal) {
            int maxWidth = width - getPaddingLeft() - getPaddingRight();
            if (maxWidth > 0) {
                // Horizontal fitting never goes below minTextSize, even when the sample is wider
                // than the space at that size. A non-positive width leaves the target at
                // maxTextSize.
                targetFontSize = minTextSize;
                int size = minTextSize + 1;
                while (size <= maxTextSize) {
                    float tw = widthCache[size - minTextSize - 1];
                    // A width of exactly zero, as an empty sample gives, looks unmeasured, so it
                    // is measured again on every resize.
                    if (tw == 0f) {
                        paint.setTextSize(size);
                        tw = paint.measureText(sampleText);
                        widthCache[size - minTextSize - 1] = tw;
                    }
                    if (tw <= maxWidth) {
                        targetFontSize = size;
                        size += 1;
                    } else {
                        break;
                    }
                }
            }
        }

        if (fitVertical) {
            int maxHeight = height - getPaddingTop() - getPaddingBottom();
            if (maxHeight > 0) {
                // Stops at the first size whose line height (font metrics bottom minus top)
                // exceeds maxHeight, or that passes maxTextSize, so previousSize is the largest
                // size that fits. With min 20, max 40 and heights fitting up to 27, previousSize
                // is 27 and the target becomes the smaller of 27 and the horizontal result. If min
                // + 1 already overflows, previousSize is minTextSize.
                int size = minTextSize;
                while (true) {
                    int previousSize = size;
                    size++;
                    if (size <= maxTextSize) {
                        float th = heightCache[size - minTextSize - 1];
                        if (th == 0f) {
                            paint.setTextSize(size);
                            Paint.FontMetrics fm = paint.getFontMetrics();
                            th = fm.bottom - fm.top;
                            heightCache[size - minTextSize - 1] = th;
                        }
                        if (th <= maxHeight) {
                            continue;
                        }
                    }
                    // largest size that still fits, or the maximum when all sizes fit
                    if (previousSize < targetFontSize) {
                        targetFontSize = previousSize;
                    }
                    break;
                }
            }
        }
        // The result is in pixels. setTextSize also changes what getTextSize returns, but
        // initPaint is not run again, so the scan range stays as it was.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetFontSize);
    }

    public void setMaxTextSize(int value) {
        maxTextSize = value;
    }

    public void setMinTextSize(int value) {
        minTextSize = value;
        if (widthCache != null) {
            widthCache = new float[widthCache.length];
        }
        if (heightCache != null) {
            heightCache = new float[heightCache.length];
        }
    }


}
