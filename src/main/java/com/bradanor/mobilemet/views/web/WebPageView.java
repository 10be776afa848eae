/*
 * A TabletWebView page whose URL and title come from the page configuration through SybeMexConfig.
 * refresh loads the configured URL with history cleared, remembers the URL and title for sharing,
 * and records a "web_view" event. onResume refreshes only while the WebView has no back history,
 * so a user who has navigated within the page keeps their place. The options menu adds a share
 * item that sends the remembered URL as plain text.
 */
package com.bradanor.mobilemet.views.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import callbacks.LogEventCallback;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.config.models.pages.WebPageModel;
import com.bradanor.mobilemet.utils.ElriFenManager;
import com.bradanor.mobilemet.utils.config.SybeMexConfig;
import com.sybemex.forecastsdk.utils.Logger;

public class WebPageView extends TabletWebView implements Util.PageRefresh {
    protected final static String TAG = "BaronWx:WebPageView";
    /**
     * Null until the first refresh; until both fields are set, the share item does nothing.
     */
    public String pageUrl = null;
    public String pageTitle = null;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webview != null)
        {
            if (!webview.canGoBack())
            {
                refresh();
            }
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        Logger.dLog(TAG, "onDestroyOptionsMenu", getContext());
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        Logger.dLog(TAG, "onCreateOptionsMenu", getContext());
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.rss_article_view_options, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.dLog(TAG, "onOptionsItemSelected()", getContext());

        int itemId = item.getItemId();
        if (itemId == R.id.shareArticle) {
            if (pageUrl != null && pageTitle != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, pageTitle);
                shareIntent.putExtra(Intent.EXTRA_TEXT, pageUrl);
                // Shown through a chooser, so the user picks the target app each time.
                startActivity(Intent.createChooser(shareIntent, "Share Link"));
            }
        }

        // The superclass result is returned even after sharing, so this method itself does not
        // report the share item as handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void refresh() {
        if (webview != null)
        {
            WebPageModel page = (WebPageModel) SybeMexConfig.getPage(this);

            webview.loadUrl("about:blank");
            // History is cleared on each refresh, so onResume's canGoBack test only reflects
            // navigation made after the latest reload.
            webview.clearHistory();
            webview.loadUrl(page.www.url);

            pageUrl = page.www.url;
            pageTitle = page.title;
            if (getActivity() != null) {
                // The event is recorded only while attached to an activity and carries the page
                // model.
                new ElriFenManager(getActivity()).putEvent("web_view", new LogEventCallback(page, 23));
            }
        }
    }
}
