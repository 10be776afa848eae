/*
 * Click listener for a PagerTabStrip that pages the strip's ViewPager one step backward or
 * forward, by a direction fixed at construction.
 */
package ui.pager;

import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

public final class PagerTabStripClickListener implements View.OnClickListener {
    public final int direction;
    public final PagerTabStrip tabStrip;

    public PagerTabStripClickListener(PagerTabStrip tabStrip, int direction) {
        this.direction = direction;
        this.tabStrip = tabStrip;
    }

    // direction 0 moves to the previous page, any other value to the next one
    @Override
    public final void onClick(View view) {
        switch (direction) {
            case 0 -> {
                ViewPager pager = tabStrip.mPager;
                // The target is not checked against the page range here; setCurrentItem receives
                // it as is, e.g. -1 when on page 0.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
            default -> {
                ViewPager pager = tabStrip.mPager;
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        }
    }
}
