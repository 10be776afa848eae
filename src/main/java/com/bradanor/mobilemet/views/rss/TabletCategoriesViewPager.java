/*
 * Fragment that shows category feeds in a ViewPager2 and remembers which page was showing.
 * onViewCreated builds a CategoriesPagerAdapter, whose constructor attaches itself to the pager.
 * onPause, onDestroyView and onSaveInstanceState record the current item, and lastPage, restored
 * from saved state or kept across view recreation, decides the page on return. getActivePage
 * prefers that remembered page and otherwise looks up the feed id passed in the arguments;
 * setActivePage applies it, and the host fragment calls these from its onStart.
 */
package com.bradanor.mobilemet.views.rss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.config.models.pages.CategoriesFeedModel;
import com.bradanor.mobilemet.modules.config.models.pages.CategoriesPageModel;
import com.bradanor.mobilemet.utils.config.SybeMexConfig;
import com.sybemex.forecastsdk.utils.Logger;

import java.util.Locale;

public class TabletCategoriesViewPager extends Fragment implements Util.PageRefresh {

    private static final String TAG = "BaronWx:TabletCatsVP";

    public ViewPager2 viewPager = null;
    protected CategoriesPagerAdapter adapter = null;
    /**
     * -1 means no page is remembered. Any value of 0 or more takes priority over the "feed"
     * argument in getActivePage.
     */
    protected int lastPage = -1;

    public int getActivePage() {
        if (lastPage >= 0) {
            return lastPage;
        } else if (getArguments() == null) {
            return -1;
        } else {
            // getLong returns 0 when "feed" is missing, so the lookup then searches for feed id 0.
            // This branch reads adapter.page, so adapter must be non-null here, which
            // setActivePage checks first.
            long feedId = getArguments().getLong("feed");
            Logger.dLog(TAG, "find active page " + feedId, getContext());

            // Linear search for the first feed with a matching id. With ids [10, 42, 7] and feed
            // 42 it returns page 1, and an id not in the list gives -1.
            for (int i = 0; i < adapter.page.feed_list.size(); i++) {
                CategoriesFeedModel category = adapter.page.feed_list.get(i);
                if (category.feed != null && category.feed._id == feedId) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        Logger.dLog(TAG, "onCreateView()", getContext());
        View view = inflater.inflate(R.layout.tablet_categories_viewpager, container, false);
        viewPager = view.findViewById(R.id.categoriesViewPager);
        return view;
    }

    @Override
    public void onDestroy() {
        Logger.dLog(TAG, "onDestroy()", getContext());
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.dLog(TAG, "onDestroyView()", getContext());
        super.onDestroyView();
        // Saves the page before the view goes away. Adapter and viewPager are cleared because they
        // belong to the destroyed view, and onViewCreated builds a new adapter for the next view.
        lastPage = viewPager.getCurrentItem();
        adapter = null;
        viewPager = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also recorded on pause, so the page survives a pause that doesn't destroy the view.
        lastPage = viewPager.getCurrentItem();
    }

    @Override
    public void onResume() {
        Logger.dLog(TAG, "onResume()", getContext());
        super.onResume();
        AnalyticsManager.getInstance().logEvent("RSS_Tile_Clicked", null);
        Util.logPageView(getActivity().getApplicationContext(), this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // viewPager is null once the view is destroyed, and in that case no page is written to the
        // bundle.
        if (viewPager != null) {
            // save the current page
            outState.putInt("current_page", viewPager.getCurrentItem());
        }
    }

    @Override
    public void onStart() {
        Logger.dLog(TAG, "onStart()", getContext());
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.dLog(TAG, "onStop()", getContext());
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.dLog(TAG, "onViewCreated()", getContext());
        super.onViewCreated(view, savedInstanceState);
        // After the view is recreated, adapter is null from onDestroyView, so a fresh adapter is
        // built on the new ViewPager2 with the current page model from config.
        if (adapter == null) {
            Logger.dLog(TAG, " - Create TabsAdapter", getContext());
            CategoriesPageModel page = (CategoriesPageModel) SybeMexConfig.getPage(this);
            adapter = new CategoriesPagerAdapter(
                this,
                viewPager,
                page,
                getArguments()
            );
        }
        if (savedInstanceState != null) {
            Logger.dLog(TAG, " - savedInstanceState exists", getContext());
            // A saved page replaces whatever lastPage held; lastPage is kept if the key was not
            // saved.
            lastPage = savedInstanceState.getInt("current_page", lastPage);
        }
        Logger.dLog(TAG, String.format(Locale.US, "lastpage %d",lastPage), getContext());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        String bundle = (savedInstanceState == null) ? "null" : "got bundle";
        Logger.dLog(TAG, "onViewStateRestored() " + bundle, getContext());
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void refresh() {
        // Rebuilds only while a view exists. The new adapter's constructor attaches to the same
        // ViewPager2 with the page model reloaded from config, replacing the previous adapter.
        if (adapter != null && viewPager != null) {
            CategoriesPageModel page = (CategoriesPageModel) SybeMexConfig.getPage(this);
            adapter = new CategoriesPagerAdapter(
                this,
                viewPager,
                page,
                getArguments()
            );
        }
    }

    public void resetPageSelection() {
        // Lets the next getActivePage fall back to the "feed" argument.
        lastPage = -1;
    }

    public void setActivePage() {
        // Does nothing before the adapter exists or when no page is known.
        if (adapter != null && getActivePage() >= 0) {
            viewPager.setCurrentItem(getActivePage());
        }
    }
}
