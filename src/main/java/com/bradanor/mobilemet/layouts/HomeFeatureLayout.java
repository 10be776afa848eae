package com.bradanor.mobilemet.layouts;

import feed.callbacks.TouchDispatchListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bradanor.mobilemet.modules.application.SybeMexApplication;

/**
 * Custom view for the Home Screen used to display various features that can be swiped
 * between.
 */
public class HomeFeatureLayout extends HorizontalScrollView
{
    /**
     * Number of pages in the feature strip, taken from the hosted LinearLayout's children.
     */
    public int featureCount;
    public int currentIndex;
    public int displayWidth;
    public GestureDetector gestureDetector;

    public HomeFeatureLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        currentIndex = 0;
    }

    public HomeFeatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        currentIndex = 0;
    }

    public HomeFeatureLayout(Context context) {
        super(context);

        currentIndex = 0;
    }

    /**
     * Scroll view immediately to the specified index.
     *
     * @param index The target index.
     */
    public void moveTo(final int index) {
        currentIndex = index;
        // Each page is displayWidth wide, so page 2 at width 1080 scrolls to x = 2160;
        // displayWidth must be set before this works.
        scrollTo(currentIndex * displayWidth, 0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Update the item positions...
        super.onLayout(changed, l, t, r, b);

        // Then, ensure the scroll view is at the correct position.
        scrollTo(currentIndex * displayWidth, 0);
    }

    /**
     * Set the display width in order to allow this view to handle scrolling to the
     * correct index.
     *
     * @param docW The display width.
     */
    public void setDisplayWidth(final int docW) {
        displayWidth = docW;
    }

    /**
     * Add the specified linear layout to this scroll view. This layout must be
     * an immediate child of this scroll view.
     *
     * @param featureItems The linear view to host some of the feature children.
     */
    public void setFeatureItems(final LinearLayout featureItems) {
        // Attach the items to this view.
        addView(featureItems);

        // Get the number of child views.
        featureCount = featureItems.getChildCount();

        // Listen for touches and gestures on this view.
        setOnTouchListener(new TouchDispatchListener(this, 3));
        gestureDetector = new GestureDetector(SybeMexApplication.getInstance().getApplicationContext(), new com.mapbox.android.gestures.b(this, 1));
    }
}
