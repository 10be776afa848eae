/*
 * Display mode for tablets. The drawer opens from the action bar's home button. Menu pages open
 * as fragments in the main frame; there is no media page (tablets play media from the home tiles).
 * RSS articles, user content and external web pages open as their own activities; external apps
 * have neither and are launched by the router.
 */
package com.bradanor.mobilemet.modules.home.models;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.activities.TabletArticlesActivity;
import com.bradanor.mobilemet.activities.WebViewActivity;
import com.bradanor.mobilemet.dialogs.SubmitContentPopup;
import com.bradanor.mobilemet.fragments.AlertInboxFragment;
import com.bradanor.mobilemet.fragments.MapboxViewFragment;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.home.fragments.TiledHomeFragment;
import com.bradanor.mobilemet.modules.home.interfaces.DisplayMode;
import com.bradanor.mobilemet.modules.home.interfaces.NavTab;
import com.bradanor.mobilemet.modules.home.interfaces.TabIntentFactory;
import com.bradanor.mobilemet.views.rss.TabletCategories;
import com.bradanor.mobilemet.views.twitter.TabletTwitterView;
import com.bradanor.mobilemet.views.web.WebPageView;
import com.sybemex.forecastsdk.ui.forecast.BSForecastFragment;

import navigation.NavTabAdapter;

public class TabletDisplayMode implements DisplayMode {

    @Override
    public void init(AppCompatActivity activity) {
        // The home button toggles the navigation drawer (MobileMetActivity.onOptionsItemSelected).
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.hamburger);
        }
    }

    @Override
    public NavItemAdapter initNavItemAdapter(Context context) {
        return new NavTabAdapter(context, SybeMexApplication.getInstance().config.pages.toArray(new NavTab[0]));
    }

    @Override
    public int getMenuID() {
        return R.menu.tablet_options;
    }

    @Override
    public Class<? extends Fragment> getDisplayClass(TabController.TabType type, Context context) {
        switch (type) {
            case STD_TILES:
                return TiledHomeFragment.class;
            case STD_RSS:
                return TabletCategories.class;
            case STD_ALERTS:
                return AlertInboxFragment.class;
            case STD_FORECAST:
                return BSForecastFragment.class;
            case STD_MAP:
                return MapboxViewFragment.class;
            case STD_WEB:
                return WebPageView.class;
            case STD_TWITTER:
                return TabletTwitterView.class;
            default:
                return null;
        }
    }

    @Override
    public TabIntentFactory getIntentFactory(TabController.TabType type) {
        switch (type) {
            case STD_RSS_ARTICLE:
                // The articles activity reads the page arguments (page_id, feed, item) as one bundle.
                return (args, context) -> new Intent(context, TabletArticlesActivity.class)
                        .putExtra(TabletArticlesActivity.FRAGMENT_ARGS, args);
            case STD_UGC:
                return (args, context) -> new Intent(context, SubmitContentPopup.class).putExtras(args);
            case STD_EXTWEB:
                return (args, context) -> WebViewActivity.provideIntent(context, args.getString("title"), args.getString("url"), true);
            default:
                return null;
        }
    }
}
