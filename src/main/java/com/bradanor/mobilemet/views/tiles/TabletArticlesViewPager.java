/*
 * Pages through the articles of one news feed, one TabletArticlesWebView per item. The items come
 * from FeedProvider (the items of the feed whose id is the "feed" argument, in the order
 * FeedService stored them) through a CursorLoader, so the pages follow each feed refresh. The page
 * shown first is the item whose row id is the "item" argument, else the item whose URL is the
 * "dataURL" argument, else the first item. The options menu shares the article on show. Shown in
 * the main frame (ApplicationRouter) or inside TabletArticlesActivity.
 */
package com.bradanor.mobilemet.views.tiles;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.databinding.TabletArticlesViewpagerBinding;
import com.bradanor.mobilemet.models.FeedProvider;
import com.bradanor.mobilemet.utils.ElriFenManager;
import com.bradanor.mobilemet.views.web.TabletArticlesWebView;
import com.sybemex.forecastsdk.utils.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TabletArticlesViewPager extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, Util.PageRefresh {

    private static final String TAG = "BaronWx:TabletArticlesVP";

    /**
     * The item columns the pages are built from; the indexes below follow this order.
     */
    public static final String[] ITEM_COLUMNS = {"_id", "title", "content", "url", "author", "date", "icon"};
    private static final int COL_ID = 0;
    private static final int COL_TITLE = 1;
    private static final int COL_CONTENT = 2;
    private static final int COL_URL = 3;
    private static final int COL_AUTHOR = 4;
    private static final int COL_DATE = 5;
    private static final int COL_ICON = 6;

    public ViewPager2 viewPager = null;
    public ArticlesAdapter adapter = null;
    /**
     * False until the first load has chosen the starting page; later loads (after a feed
     * refresh) keep the page the user is on.
     */
    public boolean startPageSet = false;

    /**
     * One TabletArticlesWebView per cursor row. Rows are identified by their row id, so a feed
     * refresh that reorders or replaces items does not show a stale page.
     */
    public static class ArticlesAdapter extends FragmentStateAdapter {
        public final TabletArticlesViewPager pager;
        public Cursor cursor;

        public ArticlesAdapter(TabletArticlesViewPager pager) {
            super(pager);
            this.pager = pager;
        }

        public void swapCursor(Cursor cursor) {
            this.cursor = cursor;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return cursor == null ? 0 : cursor.getCount();
        }

        @Override
        public long getItemId(int position) {
            cursor.moveToPosition(position);
            return cursor.getLong(COL_ID);
        }

        @Override
        public boolean containsItem(long itemId) {
            if (cursor == null) {
                return false;
            }
            for (int i = 0; cursor.moveToPosition(i); i++) {
                if (cursor.getLong(COL_ID) == itemId) {
                    return true;
                }
            }
            return false;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            cursor.moveToPosition(position);
            Bundle pagerArgs = pager.getArguments();

            Bundle args = new Bundle();
            args.putInt("page_id", pagerArgs != null ? pagerArgs.getInt("page_id") : 0);
            if (pagerArgs != null) {
                args.putLong("feed", pagerArgs.getLong("feed"));
            }
            args.putLong("item", cursor.getLong(COL_ID));
            args.putString("title", cursor.getString(COL_TITLE));
            String url = cursor.getString(COL_URL);
            if (url != null) {
                args.putString("url", url);
                args.putString("baseurl", url);
            }
            // Without content the page loads the item's link instead.
            String content = cursor.getString(COL_CONTENT);
            if (content != null && !content.isEmpty()) {
                args.putString("content", content);
            }
            String author = cursor.getString(COL_AUTHOR);
            if (author != null) {
                args.putString("author", author);
            }
            String date = formatDate(cursor.getString(COL_DATE));
            if (date != null) {
                args.putString("date", date);
            }
            String icon = cursor.getString(COL_ICON);
            if (icon != null && !icon.isEmpty()) {
                args.putString("img", icon);
            }

            Fragment fragment = new TabletArticlesWebView();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Turns the stored item date (UTC, as FeedService writes it) into the local date and time, or
     * null when the item has none.
     */
    public static String formatDate(String storedDate) {
        if (storedDate == null || storedDate.isEmpty()) {
            return null;
        }
        SimpleDateFormat stored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        stored.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = stored.parse(storedDate);
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
        } catch (ParseException e) {
            return storedDate;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.dLog(TAG, "onCreate()", getContext());
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.dLog(TAG, "onCreateView()", getContext());
        TabletArticlesViewpagerBinding binding = TabletArticlesViewpagerBinding.inflate(inflater, container, false);
        viewPager = binding.articlesViewPager;
        adapter = new ArticlesAdapter(this);
        viewPager.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public void onDestroyView() {
        Logger.dLog(TAG, "onDestroyView()", getContext());
        super.onDestroyView();
        viewPager = null;
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Util.logPageView(getActivity().getApplicationContext(), this);
        ElriFenManager.logScreenOpen(this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // getLong gives 0 for a missing "feed", which matches no feed row.
        long feedId = getArguments() != null ? getArguments().getLong("feed") : 0;
        Logger.dLog(TAG, "load items of feed " + feedId, getContext());
        return new CursorLoader(requireContext(), FeedProvider.Items.CONTENT_URI, ITEM_COLUMNS,
                "feed = ?", new String[]{String.valueOf(feedId)}, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (adapter == null) {
            return;
        }
        adapter.swapCursor(data);
        if (!startPageSet && data != null && data.getCount() > 0) {
            startPageSet = true;
            viewPager.setCurrentItem(findStartPage(data), false);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    /**
     * The row whose id is the "item" argument, else the row whose URL is the "dataURL" argument,
     * else 0. "item" 1 (a menu page) and -1 (a push) name no row of their own.
     */
    public int findStartPage(Cursor data) {
        Bundle args = getArguments();
        if (args == null) {
            return 0;
        }
        long itemId = args.getLong("item", -1);
        String dataURL = args.getString("dataURL");
        int urlMatch = -1;
        for (int i = 0; data.moveToPosition(i); i++) {
            if (data.getLong(COL_ID) == itemId) {
                return i;
            }
            if (urlMatch < 0 && dataURL != null && dataURL.equals(data.getString(COL_URL))) {
                urlMatch = i;
            }
        }
        return Math.max(urlMatch, 0);
    }

    /**
     * Called by the router when new arguments arrive: the next load chooses the starting page
     * again from them.
     */
    @Override
    public void refresh() {
        startPageSet = false;
        if (adapter != null) {
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.rss_article_view_options, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.shareArticle) {
            Cursor cursor = adapter != null ? adapter.cursor : null;
            if (cursor != null && cursor.moveToPosition(viewPager.getCurrentItem())) {
                String url = cursor.getString(COL_URL);
                if (url != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, cursor.getString(COL_TITLE));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                    startActivity(Intent.createChooser(shareIntent, "Share Link"));
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
