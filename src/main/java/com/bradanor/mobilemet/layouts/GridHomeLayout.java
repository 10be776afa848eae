package com.bradanor.mobilemet.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.m_2;

import com.bradanor.mobilemet.R;

/**
 * Lays children out in rows by the span string in each child's tag ("quarter", "half", anything
 * else counts as full); every child needs a non-null String tag or the span checks throw.
 */
public class GridHomeLayout extends ViewGroup
{
    private int mSpacing;
    private int mCols;

    public GridHomeLayout(Context context) {
        super(context);

        mSpacing = context.getResources().getDimensionPixelSize(R.dimen.spacing);
        mCols = context.getResources().getInteger(R.integer.num_cols);
    }

    public GridHomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mSpacing = context.getResources().getDimensionPixelSize(R.dimen.spacing);
        mCols = context.getResources().getInteger(R.integer.num_cols);
    }

    public GridHomeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mSpacing = context.getResources().getDimensionPixelSize(R.dimen.spacing);
        mCols = context.getResources().getInteger(R.integer.num_cols);
    }

    /**
     * Return the row height for a specified span.
     *
     * @param maxWidth The measured width of this container.
     * @param span     The span (quarter/half/full).
     * @return The row height for the specified span.
     */
    public static int spanWidth(final int maxWidth, final String span) {
        // Any span other than "quarter" gets the half height, so "full" rows are as tall as "half"
        // rows. With maxWidth 800: quarter gives 200, half or full gives 490.
        return (span.equalsIgnoreCase("quarter") ? (maxWidth / 4) : (maxWidth / 2) + 90);
    }

    /**
     * Measures this view's height based on the list of children and their
     * measurements. This method must be invoked during a measurement pass.
     *
     * @return The height needed to fully display a complete view.  Does not include top
     * or bottom margins.
     */
    public int measureHeight() {
        // Wouldn't make much sense to ask to measure if there are no kids.
        int numKids = getChildCount();
        // With no children there is no first tag to read, so the height is zero.
        if (numKids == 0) return 0;

        // Look at each child, accounting for their layout position (left/middle/right).
        int height = 0;
        String lastSpan = (String) getChildAt(0).getTag();
        int currentHeight = spanWidth(getMeasuredWidth(), lastSpan);
        int spanCount = 1;
        for (int i = 1; i < numKids; ++i) {
            // Look to see if this next element will cause it to be the first element
            // on the next line.
            String thisSpan = (String) getChildAt(i).getTag();
            // A change of span always starts a new row, so a quarter followed by a half never
            // share a line.
            boolean startOfNextLine = !thisSpan.equalsIgnoreCase(lastSpan);

            // The previous span spanned the whole view.
            if (lastSpan.equalsIgnoreCase("full") && thisSpan.equalsIgnoreCase("full"))
                startOfNextLine = true;

            // At most two halves fit on a line.
            if (lastSpan.equalsIgnoreCase("half") && spanCount > 1) {
                // spanCount counts children already on the current row; a third half wraps once
                // two are placed.
                startOfNextLine = true;
            }

            // At most four quarters fit on a line.
            if (lastSpan.equalsIgnoreCase("quarter") && spanCount > 3)
                startOfNextLine = true;

            // Row height for this child's span.
            final int spanWidth = spanWidth(getMeasuredWidth(), thisSpan);
            // A row's height is that of its last child's span; since every child in a row has the
            // same span, that is the row height.
            if (startOfNextLine) {
                height += currentHeight;
                spanCount = 0;
            }

            // Move on.
            lastSpan = thisSpan;
            // spanCount restarts at zero on a new row and is then bumped to one for this child.
            currentHeight = spanWidth;
            ++spanCount;
        }

        // Account for the last element.
        height += currentHeight;

        return height;
    }


    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Wouldn't make much sense to ask to layout if there are no kids.
        int numKids = getChildCount();
        if (numKids == 0) return;

        // Fixed two-pixel gutter used here instead of mSpacing.
        final int spacing = 2;

        // Look at each child, accounting for their layout position (left/middle/right).
        int xOffset = 0;
        int yOffset = 0;
        final int width = r - l;
        View nextChild = getChildAt(0);
        String lastSpan = (String) nextChild.getTag();
        // The first child's width comes from the grid's own width (r - l).
        int currentWidth = lastSpan.equalsIgnoreCase("quarter") ? (width / 4) :
                                   lastSpan.equalsIgnoreCase("half") ? (width / 2) : (width);
        int lastHeight = spanWidth(width, lastSpan);


        // Lay out the first child...
        nextChild.layout(spacing, spacing, currentWidth - spacing, lastHeight - spacing);

        // Keep track of the number of children in this row.
        int spanCount = 1;
        for (int i = 1; i < numKids; ++i) {
            nextChild = getChildAt(i);

            // Look to see if this next element will cause it to be the first element
            // on the next line.
            String thisSpan = (String) nextChild.getTag();
            boolean startOfNextLine = !thisSpan.equalsIgnoreCase(lastSpan);

            // The previous span spanned the whole view.
            if (lastSpan.equalsIgnoreCase("full") && thisSpan.equalsIgnoreCase("full"))
                startOfNextLine = true;

            // At most two halves fit on a line.
            if (lastSpan.equalsIgnoreCase("half") && spanCount > 1)
                startOfNextLine = true;

            // At most four quarters fit on a line.
            if (lastSpan.equalsIgnoreCase("quarter") && spanCount > 3)
                startOfNextLine = true;

            // Size of this child from its span.
            int currentHeight = spanWidth(width, thisSpan) - spacing;
            // Same wrap rules as measureHeight, so laid-out rows should match the measured height.
            currentWidth = thisSpan.equalsIgnoreCase("quarter") ? (width / 4) :
                                   thisSpan.equalsIgnoreCase("half") ? (width / 2) : (width);
            currentWidth -= spacing;

            // Bump along the offset.
            xOffset += currentWidth;

            // Treat like the items are justified left.
            if (startOfNextLine) {
                // Advance by the previous row's height, which already has the spacing taken off.
                yOffset += lastHeight;
                xOffset = spacing;
                spanCount = 0;
            }

            // Lay out this child...
            nextChild.layout(xOffset, yOffset, xOffset + currentWidth - spacing, yOffset + currentHeight - spacing);

            // Move on.
            lastSpan = thisSpan;
            lastHeight = currentHeight;
            ++spanCount;
        }
    }

    @Override
    public void onMeasure(final int widthSpec, final int heightSpec) {
        // Only a known width with an unspecified height is handled here.
        final int widthMode = MeasureSpec.getMode(widthSpec);
        final int heightMode = MeasureSpec.getMode(heightSpec);
        if ((widthMode == MeasureSpec.UNSPECIFIED) || (heightMode != MeasureSpec.UNSPECIFIED)) {
            // Width must be known and height unconstrained, as inside a vertical scroll; other
            // modes skip measuring entirely.
            m_2.i();
            return;
        }

        // Measure each child up to the row height expected for its span.
        final int pass1Width = MeasureSpec.getSize(widthSpec);
        // Same half-row height as spanWidth for a non-quarter span: width 800 gives 490.
        final int pass1Height = pass1Width / 2 + 90;
        int pass1WidthSpec = MeasureSpec.makeMeasureSpec(pass1Width, MeasureSpec.AT_MOST);
        int pass1HeightSpec = MeasureSpec.makeMeasureSpec(pass1Height, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String span = (String) child.getTag();
            if (span.equalsIgnoreCase("quarter"))
                measureChild(child, MeasureSpec.makeMeasureSpec(pass1Width/4, MeasureSpec.AT_MOST), pass1HeightSpec);
            else if (span.equalsIgnoreCase("half"))
                measureChild(child, MeasureSpec.makeMeasureSpec(pass1Width/2, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(pass1Height, MeasureSpec.AT_MOST));
            else measureChild(child, pass1WidthSpec, MeasureSpec.makeMeasureSpec(pass1Height, MeasureSpec.AT_MOST));
        }

        // Now, let's measure the overall view size...
        super.onMeasure(widthSpec, heightSpec);

        int width = MeasureSpec.getSize(widthSpec);
        // The measured width from super.onMeasure is needed by measureHeight, so the super call
        // must come first.
        int height = measureHeight();

        setMeasuredDimension(width, height);
    }
}
