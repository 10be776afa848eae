/*
 * Abstract base over SimpleStandardOnGestureListener whose double-tap, scroll and show-press
 * overrides only call the superclass, marking the event parameters @Nullable while keeping the
 * default behaviour for subclasses.
 */
package maps.gestures;

import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.mapbox.android.gestures.StandardGestureDetector;

public abstract class BaseGestureListener extends StandardGestureDetector.SimpleStandardOnGestureListener {

	@Override
	public boolean onDoubleTap(@Nullable MotionEvent e) {
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onScroll(@Nullable MotionEvent e1, @Nullable MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public void onShowPress(@Nullable MotionEvent e) {
		super.onShowPress(e);
	}
}
