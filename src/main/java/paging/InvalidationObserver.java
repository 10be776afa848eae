/*
 * Connects Room's invalidation tracking to a paging source: when any of the tables passed at
 * construction changes, the LimitOffsetDataSource is invalidated.
 */
package paging;

import androidx.room.InvalidationTracker;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.Set;

public final class InvalidationObserver extends InvalidationTracker.Observer {
    public final LimitOffsetDataSource source;

    public InvalidationObserver(LimitOffsetDataSource dataSource, String[] tables) {
        super(tables);
        this.source = dataSource;
    }

    @Override // androidx.room.InvalidationTracker.Observer
    public void onInvalidated(Set<String> set) {
        // The set of changed tables is ignored.
        this.source.invalidate();
    }
}
