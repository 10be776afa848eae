/*
 * Forwards each touch event to one of two feed fragments' static handlers, chosen by the kind
 * fixed at construction, and returns that handler's result as the consumed flag.
 */
package feed.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.braze.ui.BrazeFeedFragment;
import com.braze.ui.BrazeXamarinFormsFeedFragment;

public final class FeedTouchListener implements View.OnTouchListener {
    public final int kind;

    public FeedTouchListener(int i) {
        this.kind = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Any kind other than 0 uses the second fragment's handler.
        switch (kind) {
            case 0:
                return BrazeFeedFragment.k(view, motionEvent);
            default:
                return BrazeXamarinFormsFeedFragment.a(view, motionEvent);
        }
    }
}
