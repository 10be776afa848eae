/*
 * The Twitter page: shows one timeline from the "twitter" list of the UI configuration in the web
 * view of TabletWebViewFragment (layout tablet_twitter_webview, links fixed by
 * fix_twitter_links.js). The arguments name the timeline by its id under "twitter" and give the
 * page's "title" and, from the menu, its "page_id". The timeline's URL is loaded on the
 * timeline's background colour.
 */
package com.bradanor.mobilemet.views.twitter;

import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.config.models.TwitterConfigModel;
import com.bradanor.mobilemet.views.web.TabletWebViewFragment;
import com.sybemex.forecastsdk.utils.Logger;

public class TabletTwitterView extends TabletWebViewFragment implements Util.PageRefresh {
    protected final static String TAG = "TabletTwitterView";

    /**
     * The timeline named by the "twitter" argument, or null when the arguments name none or the
     * configuration no longer has it.
     */
    public TwitterConfigModel getTwitterConfig() {
        if (getArguments() == null) {
            return null;
        }
        String twitterId = getArguments().getString("twitter");
        if (twitterId == null) {
            return null;
        }
        return SybeMexApplication.getInstance().config.twitterConfigMap.get(twitterId);
    }

    /**
     * Does nothing until the view exists; onStart refreshes once it does.
     */
    @Override
    public void refresh() {
        if (webview == null) {
            return;
        }
        TwitterConfigModel twitter = getTwitterConfig();
        if (twitter == null) {
            Logger.eLog(TAG, "No twitter timeline configured for this page", getContext());
            return;
        }
        Logger.dLog(TAG, "refresh " + twitter.url, getContext());
        webview.setBackgroundColor(twitter.back_color);
        webview.loadUrl(twitter.url);
    }
}
