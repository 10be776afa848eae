/*
 * Refreshes the stored feeds at most once every five minutes, gated by a timestamp in the
 * "settings" preferences that refresh and onHandleIntent both check. onHandleIntent downloads
 * every feed row in parallel on a thread pool and writes each result back on the service thread
 * through storeFeedResult. storeFeedResult either replaces a feed's items and etag/modified values
 * or only logs an unchanged feed. The feeds cursor is shared by the download loop and
 * storeFeedResult, which repositions it for each result, so it stays open until every future is
 * removed.
 */
package com.bradanor.mobilemet.services;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bradanor.mobilemet.models.Feed;
import com.bradanor.mobilemet.models.FeedProvider;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class FeedService extends IntentService {

    /**
     * Starts true; onHandleIntent posts false before storing the first result of a polling pass,
     * and true after any pass that stored one. allowUpdateFeedItems is this same object, typed as
     * read-only LiveData<Boolean>.
     */
    public static final MutableLiveData updatingLiveData = new MutableLiveData(true);
    public static LiveData<Boolean> allowUpdateFeedItems = updatingLiveData;

    private static final String TAG_FEED_SERVICE = "FeedService";
    public static final String TAG_FEED_SERVICE_2 = "FeedService2";

    public FeedService() {
        super("FeedService");
    }

    /**
     * If enough time has passed since the last check start an
     * intent service to do a refresh.
     */
    public static void refresh(Context context) {
        // Nothing starts when the configuration has no feeds; the service repeats the
        // shouldRefresh check itself.
        if (SybeMexApplication.getInstance().config.hasFeeds()) {
            if (shouldRefresh(context)) {
                context.startService(new Intent(context, FeedService.class));
            } else {
                Logger.dLog(TAG_FEED_SERVICE, "Skipping refresh. Checked in last 5 minutes", context);
            }
        }
    }

    /**
     * Returns true if it's been more than 5 minutes since the last
     * refresh
     */
    public static boolean shouldRefresh(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("settings", MODE_PRIVATE);
        long lastUpdate = prefs.getLong("FeedService.LastUpdate", 0);
        long now = System.currentTimeMillis();
        // A missing key reads as 0, so the first call returns true; 300000 ms is five minutes, and
        // the strict test means exactly five minutes still returns false.
        return now - lastUpdate > 300000L;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Checked again because several refresh calls can queue intents before the first run
        // stores its timestamp; later queued intents then return here.
        if (!shouldRefresh(getApplicationContext())) {
            Logger.dLog(TAG_FEED_SERVICE, "Skipping refresh. Checked in last 5 minutes", getApplicationContext());
            return;
        }
        Logger.dLog(TAG_FEED_SERVICE, "Updating Feeds", getApplicationContext());

        // Get all feeds in the database
        String[] projection = {"_id", "url", "etag", "modified"};
        // storeFeedResult and the loop below read _id, url, etag and modified as indexes 0 to 3.
        // When the query returns null, nothing runs and no timestamp is stored, so the next
        // refresh tries again.
        Cursor cursor = getContentResolver().query(FeedProvider.Feeds.CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            ExecutorService executorService = Executors.newCachedThreadPool();
            ArrayList<Future<Pair<Integer, Feed.LoadResult>>> futures = new ArrayList<>();
            while (cursor.moveToNext()) {
                // storeFeedResult moves the cursor to the pair's first value, so results are
                // matched to rows by position, not by _id.
                int position = cursor.getPosition();
                String url = cursor.getString(1);
                String etag = cursor.getString(2);
                String modified = cursor.getString(3);
                long feedId = cursor.getLong(0);

                Logger.dLog(TAG_FEED_SERVICE, String.format(Locale.US, "Updating Feed %d: %s  (etag=%s modified=%s)",
                        feedId, cursor.getString(1), etag, modified), getApplicationContext());

                // Start a background thread to download the feed data
                FeedDownloadTask downloadTask = new FeedDownloadTask(url, position, etag, modified);
                futures.add(executorService.submit(downloadTask));
            }

            // One formatter fixed to UTC serves every result for guids and dates; it is only used
            // on this thread.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Polls until every future is removed, waiting up to 2.5 s per future in each pass.
            // For example, a lone download taking 6 s times out at 2.5 s and 5 s and is stored in
            // the third pass. A failed download counts as done, so it is logged and dropped; only
            // timed-out futures stay for another pass.
            while (!futures.isEmpty()) {
                Iterator<Future<Pair<Integer, Feed.LoadResult>>> iterator = futures.iterator();
                boolean isAtLeastOneDone = false;

                while (iterator.hasNext()) {
                    Future<Pair<Integer, Feed.LoadResult>> future = iterator.next();

                    try {
                        Pair<Integer, Feed.LoadResult> result = future.get(2500, TimeUnit.MILLISECONDS);

                        if (!isAtLeastOneDone) {
                            updatingLiveData.postValue(false);
                        }

                        storeFeedResult(cursor, result, dateFormat);
                        isAtLeastOneDone = true;
                    }
                    catch (Exception e) {
                        Logger.dLog(TAG_FEED_SERVICE_2, "future.get() exception: " + e, ApplicationContextManager.getInstance().getAppContext());
                    }
                    if (future.isDone()) {
                        iterator.remove();
                    } else {
                        Logger.dLog(TAG_FEED_SERVICE_2, "future=notDone", ApplicationContextManager.getInstance().getAppContext());
                    }
                }
                if (isAtLeastOneDone) {
                    updatingLiveData.postValue(true);
                }
            }

            // Close the cursor
            cursor.close();

            // Set last update time
            setLastUpdate();

            // shutdown accepts no new tasks; the one-minute awaitTermination result is only
            // logged.
            executorService.shutdown();
            try {
                Logger.dLog(TAG_FEED_SERVICE_2, "executorService.awaitTermination isTerminated: " + (executorService.awaitTermination(1, TimeUnit.MINUTES)),
                        ApplicationContextManager.getInstance().getAppContext());
            }
            catch (Exception e) {
                Logger.dLog(TAG_FEED_SERVICE_2, "executorService.awaitTermination exception", ApplicationContextManager.getInstance().getAppContext());
            }
        }
    }

    /**
     * Needs the cursor from onHandleIntent still open. result.second.code picks the action: 3
     * rewrites items and validators, 2 only logs, and any other code stores nothing.
     */
    public final void storeFeedResult(Cursor cursor, Pair<Integer, Feed.LoadResult> result, SimpleDateFormat dateFormat) {
		cursor.moveToPosition(result.first);
		Logger.dLog(TAG_FEED_SERVICE_2, "start updateDB, url: " + cursor.getString(1), ApplicationContextManager.getInstance().getAppContext());
        String startEtag = cursor.getString(2);
        String startModified = cursor.getString(3);
        long feedId = cursor.getLong(0);

        // Update the feed with the new content
        switch (result.second.code) {
            case 3:
                // Old items are deleted only when the download has items; an empty list leaves
                // existing rows to removeExpired.
                if (result.second.feed.items.size() > 0) {
                    // Remove all existing items
                    removeAllItems(feedId);

                    // Bulk insert all items at once
                    ContentValues[] values = new ContentValues[result.second.feed.items.size()];
                    for (int i = 0; i < result.second.feed.items.size(); i++) {
                        Feed.Item item = result.second.feed.items.get(i);
                        values[i] = new ContentValues();
                        values[i].put("guid", item.getGuid(dateFormat));
                        values[i].put("feed", feedId);
                        // Non-image media replaces the link. With type "audio/mpeg" the media url
                        // and type are stored, while "image/…", "photo/…" or missing media store
                        // item.url and leave url_mimetype unset.
                        if (item.media != null && item.media.mimetype != null && !(item.media.mimetype.startsWith("image") || item.media.mimetype.startsWith("photo"))) {
                            values[i].put("url", item.media.url);
                            values[i].put("url_mimetype", item.media.mimetype);
                            Logger.dLog(TAG_FEED_SERVICE, item.media.mimetype + ":" + item.media.url, getApplicationContext());
                        } else {
                            values[i].put("url", item.url);
                        }
                        values[i].put("icon", item.getThumbnail());
                        values[i].put("title", item.getTitle());
                        values[i].put("author", item.author);
                        values[i].put("content", item.getContent());
                        values[i].put("description", item.getDescription());
                        // An item without a date leaves the column unset.
                        if (item.date != null) {
                            values[i].put("date", dateFormat.format(item.date));
                        }
                    }
                    getContentResolver().bulkInsert(FeedProvider.Items.CONTENT_URI, values);
                }

                // Remove all expired items
                removeExpired(feedId, result.second.feed.getGuids(dateFormat));

                // Update the etag or modified date
                if (startEtag == null && result.second.etag != null) {
                    ContentValues values = new ContentValues();
                    values.put("etag", result.second.etag);
                    getContentResolver().update(FeedProvider.Feeds.CONTENT_URI, values, "_id = ?", new String[]{String.valueOf(feedId)});
                }
                if (startModified == null && result.second.modified != null) {
                    ContentValues values = new ContentValues();
                    values.put("modified", result.second.modified);
                    getContentResolver().update(FeedProvider.Feeds.CONTENT_URI, values, "_id = ?", new String[]{String.valueOf(feedId)});
                }
                // The two blocks above only fill in empty validators. When a stored etag or
                // modified value exists and differs from the new one, both columns are overwritten
                // together, with null if the response lacks one.
                if ((startEtag != null && startEtag.compareTo(result.second.etag) != 0) || (startModified != null && startModified.compareTo(result.second.modified) != 0)) {
                    ContentValues values = new ContentValues();
                    values.put("etag", result.second.etag);
                    values.put("modified", result.second.modified);
                    getContentResolver().update(FeedProvider.Feeds.CONTENT_URI, values, "_id = ?", new String[]{String.valueOf(feedId)});
                }
                break;
            case 2:
                Logger.dLog(TAG_FEED_SERVICE, String.format(Locale.US, "Feed is up to date: %d: %s", feedId, cursor.getString(1)), getApplicationContext());
                break;
        }
    }

    /**
     * Remove all items associated with the given feedId
     */
    public void removeAllItems(long feedId) {
        // Deletes one provider row per item found for feedId; a feed with no items deletes
        // nothing.
        Cursor cursor = getContentResolver().query(FeedProvider.Items.CONTENT_URI, new String[]{"_id", "guid"}, "feed = ?", new String[]{String.valueOf(feedId)}, null);
        while (cursor.moveToNext()) {
            getContentResolver().delete(FeedProvider.Items.CONTENT_URI, "_id == ?", new String[]{String.valueOf(cursor.getInt(0))});
        }
        cursor.close();
    }

    /**
     * Remove expired items. Expired items are ones that are currently in the database
     * but that no longer appear in the feed downloaded from the server.
     */
    public void removeExpired(long feedId, Set<String> currentGuids) {
        Cursor cursor = getContentResolver().query(FeedProvider.Items.CONTENT_URI, new String[]{"_id", "guid"}, "feed = ?", new String[]{String.valueOf(feedId)}, null);
        while (cursor.moveToNext()) {
            // An item survives only if its guid is in currentGuids, so an empty set deletes every
            // item of the feed.
            if (!currentGuids.contains(cursor.getString(1))) {
                Logger.dLog("FeedServer", String.format(Locale.US, "Removing expired item %d with guid %s", cursor.getInt(0), cursor.getString(1)), getApplicationContext());
                getContentResolver().delete(FeedProvider.Items.CONTENT_URI, "_id == ?", new String[]{String.valueOf(cursor.getInt(0))});
            }
        }
        cursor.close();
    }

    /**
     * Store the current time as the last update time
     */
    public void setLastUpdate() {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE).edit();
        editor.putLong("FeedService.LastUpdate", System.currentTimeMillis());
        // apply writes to disk later, but shouldRefresh sees the new in-memory value at once.
        editor.apply();
    }
}
