/*
 * Decides which grid items get prefetched as the grid scrolls. onScroll finds the line just beyond
 * the visible edge in the scroll direction, schedules it once, and marks its requests urgent when
 * the remaining gap is smaller than the scroll delta. onVisibleItemsUpdated cancels those requests
 * once the edge has moved so that line is no longer next. The two share lastLine, scrollingForward
 * and handles, with lastLine -1 meaning nothing is pending. onNestedPrefetch works on its own and
 * schedules a fixed run of items.
 */
package app.grid;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.gestures.snapping.LazyGridSnapLayoutInfoProviderKt;
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo;
import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo;
import androidx.compose.foundation.lazy.grid.LazyGridPrefetchScope;
import androidx.compose.foundation.lazy.grid.LazyGridPrefetchStrategy;
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState;
import androidx.compose.foundation.lazy.layout.NestedPrefetchScope;
import androidx.compose.runtime.collection.MutableVector;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;

/**
 * Prefetch strategy for a lazy grid that schedules the line next to the
 * visible items in the scroll direction, and a fixed number of items for
 * nested prefetches.
 */
public final class GridPrefetchStrategy implements LazyGridPrefetchStrategy {

    /**
     * Line last scheduled, or -1 when none is pending; each new target is compared with it so the
     * same line is not scheduled twice.
     */
    public int lastLine;
    /**
     * Direction of the last scheduled line; when it flips, the old handles are cancelled before
     * new ones are scheduled.
     */
    public boolean scrollingForward;
    /**
     * Number of consecutive items onNestedPrefetch schedules.
     */
    public final int prefetchCount;
    /**
     * Handles for the requests of lastLine, kept so they can later be cancelled or marked urgent.
     */
    public final MutableVector<LazyLayoutPrefetchState.PrefetchHandle> handles;


    public GridPrefetchStrategy(int prefetchCount) {
        this.prefetchCount = prefetchCount;
        // -1 marks no pending line, which also makes onVisibleItemsUpdated return at once.
        lastLine = -1;
        // The backing array starts with room for 16 handles, and the size starts at 0.
        handles = new MutableVector<>(new LazyLayoutPrefetchState.PrefetchHandle[16], 0);
    }

    @Override
    public void onNestedPrefetch(NestedPrefetchScope prefetchScope, int firstVisibleItemIndex) {
        // Schedules firstVisibleItemIndex up to firstVisibleItemIndex + prefetchCount - 1; for
        // example, 4 with a count of 3 gives 4, 5 and 6. A count of 0 or less schedules nothing,
        // and indices past the end are not checked here.
        for (int i = 0; i < prefetchCount; i++) {
            prefetchScope.schedulePrefetch(firstVisibleItemIndex + i);
        }
    }

    @Override
    public void onScroll(LazyGridPrefetchScope prefetchScope,
                         float delta,
                         LazyGridLayoutInfo layoutInfo) {
        // With no visible items there is no edge to measure from, so nothing happens.
        if (!((Collection) layoutInfo.getVisibleItemsInfo()).isEmpty()) {
            // A delta below 0 takes the forward branch, toward higher indices; a delta of 0 or
            // above takes the backward branch.
            boolean scrollingForward = delta < (float) 0;
            int indexToPrefetch;
            int lineToPrefetch;
            if (scrollingForward) {
                LazyGridItemInfo lastItem = CollectionsKt___CollectionsKt.last(layoutInfo.getVisibleItemsInfo());
                lineToPrefetch = 1 + (layoutInfo.getOrientation() == Orientation.Vertical ? lastItem.getRow() : lastItem.getColumn());
                indexToPrefetch = CollectionsKt___CollectionsKt.last(layoutInfo.getVisibleItemsInfo()).getIndex() + 1;
            } else {
                LazyGridItemInfo firstItem = CollectionsKt___CollectionsKt.first(layoutInfo.getVisibleItemsInfo());
                lineToPrefetch = (layoutInfo.getOrientation() == Orientation.Vertical ? firstItem.getRow() : firstItem.getColumn()) - 1;
                indexToPrefetch = CollectionsKt___CollectionsKt.first(layoutInfo.getVisibleItemsInfo()).getIndex() - 1;
            }

            // The neighbouring index must exist, so nothing is scheduled past either end of the
            // grid.
            if (indexToPrefetch >= 0 && indexToPrefetch < layoutInfo.getTotalItemsCount()) {
                // Only a new, non-negative line is scheduled; a repeat of lastLine keeps the
                // existing handles and goes straight to the urgency check.
                if (lineToPrefetch != this.lastLine && lineToPrefetch >= 0) {
                    // After a direction flip the old handles belong to a line on the other side,
                    // so they are cancelled; in the same direction they are only removed from the
                    // vector by clear below.
                    if (this.scrollingForward != scrollingForward) {
                        int currentSize = this.handles.getSize();
                        if (currentSize > 0) {
                            Object[] currentContent = this.handles.getContent();
                            int index = 0;
                            LazyLayoutPrefetchState.PrefetchHandle handle;
                            do {
                                handle = (LazyLayoutPrefetchState.PrefetchHandle)currentContent[index];
                                handle.cancel();
                            } while(++index < currentSize);
                        }
                    }

                    this.scrollingForward = scrollingForward;
                    this.lastLine = lineToPrefetch;
                    this.handles.clear();
                    List handles = prefetchScope.scheduleLinePrefetch(lineToPrefetch);
                    // The returned handles are appended to the now empty vector, so later calls
                    // can hurry or cancel them.
                    this.handles.addAll(this.handles.getSize(), handles);
                }

                LazyLayoutPrefetchState.PrefetchHandle handle;
                int size1;
                if (scrollingForward) {
                    LazyGridItemInfo nextItem = CollectionsKt___CollectionsKt.last(layoutInfo.getVisibleItemsInfo());
                    int currentSize = LazyGridSnapLayoutInfoProviderKt.sizeOnMainAxis(nextItem, layoutInfo.getOrientation());
                    int currentOffset = LazyGridSnapLayoutInfoProviderKt.offsetOnMainAxis(nextItem, layoutInfo.getOrientation());
                    // scope is how far the last visible item's far edge, plus item spacing,
                    // reaches past the viewport end. Example: size 100, offset 950, spacing 8 and
                    // viewport end 1000 give 58; a delta of -60 moves more than that, so the
                    // requests are marked urgent.
                    int scope = layoutInfo.getMainAxisItemSpacing() + currentSize + currentOffset - layoutInfo.getViewportEndOffset();
                    if (scope < -delta) {
                        size1 = this.handles.getSize();
                        if (size1 > 0) {
                            Object[] content = this.handles.getContent();
                            int index = 0;
                            do {
                                handle = (LazyLayoutPrefetchState.PrefetchHandle)content[index];
                                handle.markAsUrgent();
                            } while(++index < size1);
                        }
                    }
                } else {
                    LazyGridItemInfo firstItem = CollectionsKt___CollectionsKt.first(layoutInfo.getVisibleItemsInfo());
                    int offset = LazyGridSnapLayoutInfoProviderKt.offsetOnMainAxis(firstItem, layoutInfo.getOrientation());
                    // Backward mirror: the hidden part before the first item is the viewport start
                    // minus its offset. Example: start 0 and offset -40 give 40, so a delta of 50
                    // makes the requests urgent.
                    if (layoutInfo.getViewportStartOffset() - offset < delta) {
                        size1 = this.handles.getSize();
                        if (size1 > 0) {
                            Object[] content = this.handles.getContent();
                            int index = 0;
                            do {
                                handle = (LazyLayoutPrefetchState.PrefetchHandle)content[index];
                                handle.markAsUrgent();
                            } while(++index < size1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onVisibleItemsUpdated(LazyGridPrefetchScope prefetchScope,
                                      LazyGridLayoutInfo lazyGridLayoutInfo) {
        // Acts only while a line is pending and items are visible.
        if (lastLine != -1 && !((Collection) lazyGridLayoutInfo.getVisibleItemsInfo()).isEmpty()) {
            int prevLine;

            if (scrollingForward) {
                LazyGridItemInfo lastItem = CollectionsKt___CollectionsKt.last(lazyGridLayoutInfo.getVisibleItemsInfo());
                // Recomputes, in the stored direction and with onScroll's formula, the line that
                // would now be targeted.
                prevLine = 1 + (lazyGridLayoutInfo.getOrientation() == Orientation.Vertical ? lastItem.getRow() : lastItem.getColumn());
            } else {
                LazyGridItemInfo firstItem = CollectionsKt___CollectionsKt.first(lazyGridLayoutInfo.getVisibleItemsInfo());
                prevLine = (lazyGridLayoutInfo.getOrientation() == Orientation.Vertical ? firstItem.getRow() : firstItem.getColumn()) - 1;
            }

            if (lastLine != prevLine) {
                lastLine = -1;

                int currentSize = this.handles.getSize();
                if (currentSize > 0) {
                    Object[] currentContent = this.handles.getContent();
                    int index = 0;
                    LazyLayoutPrefetchState.PrefetchHandle handle;
                    do {
                        handle = (LazyLayoutPrefetchState.PrefetchHandle)currentContent[index];
                        handle.cancel();
                    } while(++index < currentSize);
                }

                this.handles.clear();
            }
        }
    }
}
