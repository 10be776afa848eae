/*
 * Gesture listener told apart by mode. Mode 1 pages the home screen's HomeFeatureLayout on a
 * horizontal fling: a fling to the left moves to the next feature, one to the right to the
 * previous one, without going past the first or the last. Touches that end without a fling are
 * snapped to the nearest page by the layout's touch listener instead.
 */
package com.mapbox.android.gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bradanor.mobilemet.layouts.HomeFeatureLayout;

public final class b extends GestureDetector.SimpleOnGestureListener {
    public final Object target;
    public final int mode;

    public b(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (mode) {
            case 1: {
                // The detector may not have the gesture's first event; such a fling is left to
                // the snapping on release.
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                HomeFeatureLayout layout = (HomeFeatureLayout) target;
                int featureWidth = layout.getMeasuredWidth();
                if (e1.getX() > e2.getX()) {
                    layout.currentIndex = Math.min(layout.currentIndex + 1, layout.featureCount - 1);
                } else {
                    layout.currentIndex = Math.max(layout.currentIndex - 1, 0);
                }
                layout.smoothScrollTo(layout.currentIndex * featureWidth, 0);
                return true;
            }
        }
        return false;
    }
}
