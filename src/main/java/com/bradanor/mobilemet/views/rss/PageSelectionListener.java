/*
 * ViewPager2 callback that writes a debug log on every page selection and asks the
 * CategoriesPagerAdapter to log the selected category. The adapter logs page 0 itself when
 * created, so this callback covers later selections.
 */
package com.bradanor.mobilemet.views.rss;

import androidx.viewpager2.widget.ViewPager2;

import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.utils.Logger;

import java.util.Locale;

public final class PageSelectionListener extends ViewPager2.OnPageChangeCallback {
    public final CategoriesPagerAdapter adapter;

    public PageSelectionListener(CategoriesPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        Logger.dLog("TabsAdapter", String.format(Locale.US, "%d page selected", position),
                ApplicationContextManager.getInstance().getAppContext());
        // The position comes straight from ViewPager2 and is used as an index into the adapter's
        // feed list.
        adapter.logCategory(position);
    }
}
