/*
 * Supplies one TabletCategoriesView page per feed in a categories page model. The constructor
 * attaches the adapter to the given ViewPager2, registers a PageSelectionListener that reports
 * each selected category, and logs the first category right away. createFragment builds each
 * page's arguments from the feed, the page model and the arguments passed in, and getItemCount is
 * the feed count.
 */
package com.bradanor.mobilemet.views.rss;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.config.models.pages.CategoriesFeedModel;
import com.bradanor.mobilemet.modules.config.models.pages.CategoriesPageModel;

public final class CategoriesPagerAdapter extends FragmentStateAdapter {

    public final CategoriesPageModel page;
    public final Bundle arguments;
    public final FragmentActivity activity;
    public final FragmentManager fragmentManager;

    public CategoriesPagerAdapter(TabletCategoriesViewPager fragment,
                                  ViewPager2 viewPager2,
                                  CategoriesPageModel refp,
                                  Bundle args) {
        // Passing the fragment ties the page fragments to the pager fragment's child fragment
        // manager and lifecycle.
        super(fragment);
        PageSelectionListener listener = new PageSelectionListener(this);
        this.page = refp;
        this.activity = fragment.getActivity();
        // Requires the host activity to be an AppCompatActivity. Its fragment manager is used only
        // for its fragment factory in createFragment.
        this.fragmentManager = ((AppCompatActivity)fragment.getActivity()).getSupportFragmentManager();
        viewPager2.setAdapter(this);
        viewPager2.registerOnPageChangeCallback(listener);
        this.arguments = args;
        // Logs position 0 at once, so the feed list must have at least one entry: get(0) on an
        // empty list throws.
        this.logCategory(0);
    }

    public final void logCategory(int position) {
        // The null check covers only null entries; a position outside the list throws.
        if (page.feed_list.get(position) != null) {
            CategoriesFeedModel category = page.feed_list.get(position);
            Util.logEvent(activity.getApplicationContext(), "RSS Page: " + category.category);
        }
    }

    @Override
    public final Fragment createFragment(int position) {
        Bundle fragmentArguments = new Bundle();
        // A category whose rss id is unknown has no feed, and its page lists nothing.
        CategoriesFeedModel category = this.page.feed_list.get(position);
        long feedId = category.feed != null ? category.feed._id : -1;
        fragmentArguments.putLong("feed", feedId);
        fragmentArguments.putInt("page_id", SybeMexApplication.getInstance().config.getPageId(this.page));
        fragmentArguments.putString("title", this.page.title);
        // A missing "feed" key reads as -2, so without it no page matches below and no page
        // receives dataURL or timePosition.
        long inputFeedId = arguments.getLong("feed", -2L);
        String inputURL = arguments.getString("dataURL", null);
        long inputTimeStamp = arguments.getLong("timePosition", 0);
        // Only the page whose feed matches the incoming "feed" id gets the incoming URL and time
        // position. With "feed" 42, only the page for feed 42 receives them.
        if (inputFeedId == feedId) {
            fragmentArguments.putString("dataURL", inputURL);
            fragmentArguments.putLong("timePosition", inputTimeStamp);
        }
        // The redirect flag goes to every page, not just the matching one.
        if (arguments.containsKey("REDIRECTED")) {
            fragmentArguments.putBoolean("REDIRECTED", true);
        }

        // Created through the fragment factory by class name, so a custom factory set on the
        // activity's manager can supply the page.
        Fragment fragment = fragmentManager
            .getFragmentFactory()
            .instantiate(
                TabletCategoriesView.class.getClassLoader(),
                TabletCategoriesView.class.getName()
            );
        fragment.setArguments(fragmentArguments);
        return fragment;
    }

    @Override
    public final int getItemCount() {
        return this.page.feed_list.size();
    }
}
