package com.bradanor.mobilemet.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bradanor.mobilemet.R;

import app.stats.WindowTally;

import java.util.ArrayList;

/**
 * Layout container for views that will span as many rows as needed.
 */
public class WrappingLayout extends ViewGroup
{
    /**
     * Adds a per-child gravity used to place the child inside its cell on the line.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams
    {
        public int gravity = Gravity.TOP | Gravity.START;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Constructs a new LayoutParams from the attributes defined in <code>c</code>.
         *
         * @param c        the desired context
         * @param attrSet attributes, as defined by {@link android.R.styleable#ViewGroup_Layout layout attributes}
         */
        public LayoutParams(Context c, AttributeSet attrSet) {
            super(c, attrSet);

            TypedArray a = c.obtainStyledAttributes(attrSet, R.styleable.WrappingLayout);
            // Reads android:layout_gravity, keeping top-start when absent.
            gravity = a.getInt(R.styleable.WrappingLayout_android_layout_gravity, gravity);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Shared line-tracking state reused by both measure and layout passes; each pass resets it
     * first.
     */
    public final WindowTally flowState = new WindowTally();

    public final Rect gravityRect = new Rect();
    public final Rect cellRect = new Rect();

    // Height of each line, filled in during measurement.
    public int[] lineHeights = null;

    /**
     * Standard View constructor.
     *
     * @param context The context.
     * @param attrs   The set of attributes.
     */
    public WrappingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Accepts only this layout's own LayoutParams.
     *
     * @param p The LayoutParams to test for validity.
     * @return true to accept these LayoutParams for a child view.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Children with other LayoutParams get replaced through generateLayoutParams, so the cast
        // in onLayout holds.
        return (p instanceof LayoutParams);
    }

    /**
     * Returns a set of layout parameters with a width and height of
     * {@link android.view.ViewGroup.LayoutParams#FILL_PARENT}.
     */
    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * Returns a set of layout parameters read from the given attributes.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Returns a set of layout parameters copied from the given ones.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // Prepare the state tracker...
        flowState.max = 0;
        flowState.total = 0;
        flowState.current = 0;
        flowState.pending = 0;
        ((ArrayList) flowState.samples).clear();

        final int horzPad = getPaddingLeft();
        // Named vertPad but holds the right padding; horizontal room is width minus left and right
        // padding.
        final int vertPad = getPaddingRight();
        final int topPad = getPaddingTop();
        final int totalAllowableWidth = right - left - horzPad - vertPad;

        // Need to position each child...
        int counter = 0;
        final int numKids = getChildCount();
        for (int i = 0; i < numKids; ++i) {
            // The attached view...
            View child = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            // If GONE, SKIP.
            if (child.getVisibility() == GONE)
                continue;

            // Get this child's size.
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();

            // Are we starting a new line?
            if (((flowState.current + cw) > totalAllowableWidth)) {
                // Closes the current line before placing a child that would overflow it; counter
                // then indexes this new line in lineHeights.
                flowState.commitPending();
                // A child wider than the whole width still goes on its own line, overflowing it,
                // since the check only compares against the line so far.
                counter++;
            }

            // Calculate the actual left/top...
            int childLeft = horzPad + flowState.current;
            int childTop = topPad + flowState.total;
            // lineHeights comes from onMeasure; layout must follow measure with the same children
            // and width, or the index can run past the array.
            int lineHeight = lineHeights[counter];

            // Prepare the relative rect for the child view...
            final Rect cellRect = this.cellRect;
            cellRect.left = childLeft;
            cellRect.top = childTop;
            cellRect.right = childLeft + cw;
            // The cell spans the full line height so gravity can align shorter children vertically
            // within the line.
            cellRect.bottom = childTop + lineHeight;

            // Use gravity to finish the job...
            int childGravity = layoutParams.gravity;
            final Rect gravityRect = this.gravityRect;
            Gravity.apply(childGravity, cw, ch, cellRect, gravityRect);

            // Place the child in its just-so position...
            child.layout(gravityRect.left, gravityRect.top, gravityRect.right, gravityRect.bottom);

            // Keep track of how big this line might ultimately be...
            if (ch > flowState.pending)
                flowState.pending = ch;

            // Also keep track of how far along this line is getting.
            flowState.current += cw;
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Measure each child view.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        final int horzPad = getPaddingLeft();
        final int vertPad = getPaddingRight();
        final int totalAllowableWidth = width - horzPad - vertPad;

        // Prepare the state tracker...
        flowState.max = 0;
        flowState.total = 0;
        flowState.current = 0;
        flowState.pending = 0;
        final ArrayList sweepHeights = (ArrayList) flowState.samples;
        sweepHeights.clear();

        // Need to tally the height...
        final int numKids = getChildCount();
        for (int i = 0; i < numKids; ++i) {
            // The attached view...
            View child = getChildAt(i);

            // If GONE, SKIP.
            if (child.getVisibility() == GONE)
                continue;

            // Get this child's size.
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();

            // Are we starting a new line?
            if (((flowState.current + cw) > totalAllowableWidth)) {
                flowState.commitPending();
            }

            // Keep track of how big this line might ultimately be...
            if (ch > flowState.pending)
                flowState.pending = ch;

            // Also keep track of how far along this line is getting.
            flowState.current += cw;
        }

        // Commits the last open line so its height is counted in total and in the samples.
        flowState.commitPending();

        // "Sweep" the line heights out to an int array.
        final int numHeights = sweepHeights.size();
        final int[] heightDescs = new int[numHeights];
        for (int i=0; i < numHeights; ++i)
            heightDescs[i] = (Integer) sweepHeights.get(i);
        lineHeights = heightDescs;

        // Calculate the required total width/height for this layout...
        final int totalWidth = flowState.max + horzPad + vertPad;
        // Adds top and bottom padding to the height.
        final int totalHeight = flowState.total + getPaddingTop() + getPaddingBottom();

        // Determine the properties of either width or height...
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Only an EXACTLY spec keeps the given size; AT_MOST and UNSPECIFIED use the content size,
        // even if larger.
        width = (widthMode == MeasureSpec.EXACTLY) ? width : totalWidth;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        height = (heightMode == MeasureSpec.EXACTLY) ? height : totalHeight;

        // Finished.
        setMeasuredDimension(width, height);
    }
}
