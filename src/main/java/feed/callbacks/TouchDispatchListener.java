/*
 * Handles touches for two kinds of target. Kind 2 passes events to a drag-start helper, and every
 * other kind drives a horizontally paged feature layout, snapping it to the nearest page when the
 * finger lifts or the gesture is cancelled.
 */
package feed.callbacks;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.DragStartHelper;

import com.bradanor.mobilemet.layouts.HomeFeatureLayout;

public final class TouchDispatchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchDispatchListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 2:
                return ((DragStartHelper) target).onTouch(view, motionEvent);
            default:
                HomeFeatureLayout homeFeatureLayout = (HomeFeatureLayout) target;
                boolean onTouchEvent = homeFeatureLayout.gestureDetector.onTouchEvent(motionEvent);
                // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL; the snap runs only when the
                // gesture detector left the event unconsumed.
                if (!onTouchEvent && (motionEvent.getAction() == 1 || motionEvent.getAction() == 3)) {
                    // snap to the nearest page once the gesture ends
                    int scrollX = homeFeatureLayout.getScrollX();
                    int measuredWidth = view.getMeasuredWidth();
                    // Adding half a width rounds to the nearest page: with width 1000, scrollX
                    // 1400 gives 1900/1000 = 1, and scrollX 1600 gives 2.
                    homeFeatureLayout.currentIndex = ((measuredWidth / 2) + scrollX) / measuredWidth;
                    homeFeatureLayout.smoothScrollTo(homeFeatureLayout.currentIndex * measuredWidth, 0);
                    homeFeatureLayout.performClick();
                    return true;
                }
                return onTouchEvent;
        }
    }
}
