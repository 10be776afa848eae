/*
 * Downloads one feed as a task that can run on another thread, logging the start and end of each
 * download. call() fetches the URL through Feed.download with the region and type it was built
 * with, and returns the result paired with the index given at construction.
 */
package com.bradanor.mobilemet.services;

import android.util.Pair;

import com.bradanor.mobilemet.models.Feed;
import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.utils.Logger;

import java.util.concurrent.Callable;

public final class FeedDownloadTask implements Callable {
    public final String url;
    public final int index;
    public final String feedRegion;
    public final String feedType;

    public FeedDownloadTask(String url, int index, String feedRegion, String feedType) {
        this.url = url;
        this.index = index;
        this.feedRegion = feedRegion;
        this.feedType = feedType;
    }

    @Override
    public final Object call() {
        Logger.dLog("FeedService2", "START_DOWNLOAD_" + Thread.currentThread().getId() + ", url: " + url, ApplicationContextManager.getInstance().getAppContext());
        // The Pair holds the index first and the Feed.LoadResult second; the log line below reads
        // the result's code back through that second slot.
        Pair pair = new Pair<>(index, Feed.download(url, feedRegion, feedType, false));
        Logger.dLog("FeedService2", "COMPLETE_DOWNLOAD_" + Thread.currentThread().getId() + ", CODE: " + ((Feed.LoadResult) pair.second).code + ", url: " + url, ApplicationContextManager.getInstance().getAppContext());

        return pair;
    }
}
