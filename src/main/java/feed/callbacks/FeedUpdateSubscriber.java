/*
 * Subscribes to feed-updated events and passes each event, a stored list view and a stored
 * fragment to one of two fragment handlers picked by kind. The fragment is held as Object and cast
 * only when an event arrives, so its runtime class must match the kind.
 */
package feed.callbacks;

import android.widget.ListView;

import com.braze.events.FeedUpdatedEvent;
import com.braze.events.IEventSubscriber;
import com.braze.ui.BrazeFeedFragment;
import com.braze.ui.BrazeXamarinFormsFeedFragment;

public final class FeedUpdateSubscriber implements IEventSubscriber {
    public final int kind;
    public final ListView listView;
    public final Object fragment;

    public FeedUpdateSubscriber(Object obj, ListView listView, int i) {
        this.kind = i;
        this.fragment = obj;
        this.listView = listView;
    }

    @Override // com.braze.events.IEventSubscriber
    public final void trigger(Object obj) {
        // The incoming object is cast to FeedUpdatedEvent, so delivering any other event type
        // throws ClassCastException.
        switch (kind) {
            case 0:
                BrazeFeedFragment.h(this.listView, (FeedUpdatedEvent) obj, (BrazeFeedFragment) this.fragment);
                return;
            default:
                BrazeXamarinFormsFeedFragment.d(this.listView, (FeedUpdatedEvent) obj, (BrazeXamarinFormsFeedFragment) this.fragment);
                return;
        }
    }
}
