/*
 * Sizes a frame layout's height as a percentage of a master height. A layout with the master flag
 * records the height it is offered while being measured, and any other one borrows that value from
 * an enclosing layout of this class. The master stores its height before the superclass measures
 * its children, so descendants in the same pass see the new value.
 */
package com.bradanor.mobilemet.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bradanor.mobilemet.R;

public class MagicSizingFrameLayout extends FrameLayout
{
    public boolean master;
    public int proportion;
    public int masterHeight;

    public MagicSizingFrameLayout(Context context) {
        super(context);
        master = false;
        proportion = 100;
        masterHeight = 0;
    }

    public MagicSizingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        master = false;
        proportion = 100;
        masterHeight = 0;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MagicSizingFrameLayout);
        master = a.getBoolean(R.styleable.MagicSizingFrameLayout_master, false);
        proportion = a.getInt(R.styleable.MagicSizingFrameLayout_proportion, 100);
        a.recycle();
    }

    /**
     * A master returns its own stored height. Otherwise the nearest ancestor of this class
     * resolves the height the same way, and 0 comes back when there is none.
     */
    public int getMasterHeight() {
        if (master) return masterHeight;

        MagicSizingFrameLayout p = null;
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof MagicSizingFrameLayout) {
                p = (MagicSizingFrameLayout) parent;
                break;
            }
            parent = parent.getParent();
        }

        if (p != null) return p.getMasterHeight();

        return 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an exact or maximum height is taken as the master height.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST) {
            masterHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        else {
            masterHeight = 0;
        }

        // Now, set our size to the percentage of the master height,
        // rounded to the nearest pixel.
        int height = (getMasterHeight() * proportion + 50) / 100;
        // For example, a master height of 800 with proportion 25 gives (20000 + 50) / 100 = 200
        // pixels, which is forced as an exact size whatever the incoming mode.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        // And, finally, let the parent to its thing.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
