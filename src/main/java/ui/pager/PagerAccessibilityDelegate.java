/*
 * Accessibility support for a ViewPager: it reports the view as a ViewPager, marks it scrollable
 * only when its adapter has more than one page, and maps the scroll-forward and scroll-backward
 * actions onto moving one page. Events and node info read the pager's adapter and current item
 * directly, while actions first check canScrollHorizontally in the requested direction before
 * changing pages.
 */
package ui.pager;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public final class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final ViewPager pager;

    public PagerAccessibilityDelegate(ViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        boolean z = false;
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        accessibilityEvent.setClassName(ViewPager.class.getName());
        ViewPager viewPager = this.pager;
        PagerAdapter pagerAdapter = viewPager.mAdapter;
        // A null adapter, or one with 0 or 1 pages, leaves the pager marked not scrollable.
        if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
            z = true;
        }
        accessibilityEvent.setScrollable(z);
        // 4096 is AccessibilityEvent.TYPE_VIEW_SCROLLED; for it the event carries the page count
        // with from and to both set to the current page, e.g. page 2 of 5 gives count 5, from 2,
        // to 2.
        if (accessibilityEvent.getEventType() == 4096) {
            PagerAdapter pagerAdapter2 = viewPager.mAdapter;
            if (pagerAdapter2 != null) {
                accessibilityEvent.setItemCount(pagerAdapter2.getCount());
                accessibilityEvent.setFromIndex(viewPager.mCurItem);
                accessibilityEvent.setToIndex(viewPager.mCurItem);
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        boolean z = false;
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
        accessibilityNodeInfoCompat.setClassName(ViewPager.class.getName());
        ViewPager viewPager = this.pager;
        PagerAdapter pagerAdapter = viewPager.mAdapter;
        if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
            z = true;
        }
        accessibilityNodeInfoCompat.setScrollable(z);
        if (viewPager.canScrollHorizontally(1)) {
            // 4096 and 8192 are the scroll-forward and scroll-backward actions; each is offered
            // only when the pager can move that way, with 1 meaning toward the next page and -1
            // toward the previous.
            accessibilityNodeInfoCompat.addAction(4096);
        }
        if (viewPager.canScrollHorizontally(-1)) {
            accessibilityNodeInfoCompat.addAction(8192);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        // Actions the base delegate handles take priority; only unhandled ones reach the paging
        // logic.
        if (super.performAccessibilityAction(view, i, bundle)) {
            return true;
        }
        ViewPager viewPager = this.pager;
        if (i != 4096) {
            if (i != 8192 || !viewPager.canScrollHorizontally(-1)) {
                return false;
            }
            // Backward moves one page only when scrolling back is possible; any action id other
            // than 4096 and 8192 returns false.
            viewPager.setCurrentItem(viewPager.mCurItem - 1);
            return true;
        } else if (!viewPager.canScrollHorizontally(1)) {
            return false;
        } else {
            viewPager.setCurrentItem(viewPager.mCurItem + 1);
            return true;
        }
    }
}
