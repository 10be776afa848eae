/*
 * Exposes two SQLite tables, feeds and items, through the Android content-provider interface. Each
 * operation picks its table by matching the request URI against the two paths registered in
 * URI_MATCHER. The database helper is built in onCreate, and every query, insert, update and
 * delete goes through it. Writes announce changes on the single root URI CONTENT_OBSERVER_URI, and
 * every cursor returned by query registers for that same URI, so a change to either table tells
 * observers of both tables to reload. The Feeds and Items nested classes hold the content URIs and
 * key names that callers pass in projections, selections and ContentValues.
 */
package com.bradanor.mobilemet.models;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.utils.Logger;

import h9.TileDatabaseHelper;

import java.util.Locale;

public class FeedProvider extends ContentProvider {

    /**
     * Assigned in onCreate and null before it, so all the table operations below depend on the
     * system calling onCreate first.
     */
    public TileDatabaseHelper dbHelper;

    public FeedProvider() {
    }

    /**
     * Sends the feeds path to FEEDS and the items path to ITEMS. Any other URI yields NO_MATCH,
     * which the table operations answer with 0 or null.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int FEEDS = 1;
    private static final int ITEMS = 2;

    public static final Uri CONTENT_OBSERVER_URI = Uri.parse("content://com.bradanor.mobilemet.feedprovider");

    static {
        URI_MATCHER.addURI("com.bradanor.mobilemet.feedprovider", "feeds", FEEDS);
        URI_MATCHER.addURI("com.bradanor.mobilemet.feedprovider", "items", ITEMS);
    }

    /**
     * Passes the same connection to the helper's onCreate after the drops. IF EXISTS keeps a
     * missing table from failing the call. No change notification is sent here, so open cursors
     * are not told to requery.
     */
    public void clearDatabase(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS feeds;");
        db.execSQL("DROP TABLE IF EXISTS items;");
        dbHelper.onCreate(db);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stays 0 for an unmatched URI, yet the notification below is still sent in that case, and
        // also when no row was deleted.
        int count = 0;
        switch (URI_MATCHER.match(uri)) {
            case FEEDS:
                // A null selection deletes every row of the table, as SQLiteDatabase.delete does
                // with a null where clause.
                count = dbHelper.getWritableDatabase().delete("feeds",
                        selection,
                        selectionArgs);
                break;
            case ITEMS:
                count = dbHelper.getWritableDatabase().delete("items",
                        selection,
                        selectionArgs);
                break;
            default:
        }
        getContext().getContentResolver().notifyChange(CONTENT_OBSERVER_URI, null);
        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int result = 0;
        String tableName;
        switch (URI_MATCHER.match(uri)) {
            case FEEDS:
                tableName = "feeds";
                break;
            case ITEMS:
                tableName = "items";
                break;
            // An unknown URI returns 0 before any database connection is requested.
            default:
                return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // One transaction wraps the whole loop, so the rows commit or roll back together.
            db.beginTransaction();
            for(ContentValues v:values)
            {
                long id = db.insert(tableName, null, v);
                // SQLiteDatabase.insert reports a rejected row as -1 instead of throwing, so that
                // row is skipped and the rest still commit; five values with one constraint
                // violation give 4.
                if (id != -1) {
                    result++;
                }
            }
            // Reached only if no SQLException left the loop. endTransaction in the finally block
            // commits when this was set and rolls back otherwise.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // stops the batch; the transaction is not marked successful and is rolled back below
            result = 0;
        } finally {
            db.endTransaction();
        }
        Logger.dLog("FeedProvider", String.format(Locale.US, "bulkInsert %1$d / %2$d records", result,values.length), ApplicationContextManager.getInstance().getAppContext());
        // Observers hear of a bulk insert only when at least one row went in, unlike delete and
        // update.
        if (result > 0) {
            getContext().getContentResolver().notifyChange(CONTENT_OBSERVER_URI, null);
        }
        return result;
    }



    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (URI_MATCHER.match(uri)) {
            case FEEDS:
                long feedId = dbHelper.getWritableDatabase().insert("feeds",
                        null,
                        values);
                // The URI is built even when the insert returned -1, but below it is returned only
                // for a real row id. A null result tells the caller nothing was stored.
                Uri feedUri = ContentUris.withAppendedId(Feeds.CONTENT_URI,
                        feedId);

                // Notification needs a positive row id.
                if (feedId > 0) {
                    getContext().getContentResolver().notifyChange(CONTENT_OBSERVER_URI, null);
                }

                return feedId != -1 ? feedUri : null;
            case ITEMS:

                long itemId = dbHelper.getWritableDatabase().insert("items",
                        null,
                        values);
                Uri itemUri = ContentUris.withAppendedId(Items.CONTENT_URI,
                        itemId);
                if (itemId > 0) {
                    getContext().getContentResolver().notifyChange(CONTENT_OBSERVER_URI, null);
                }
                return itemId != -1 ? itemUri : null;
            default:
        }
        // Unmatched URIs fall through the empty default to this null.
        return null;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new TileDatabaseHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION, 0);
        // Returns true once the helper object exists, which reports to the system that the
        // provider started.
        return dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {

        // Process query and return results
        SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
        // Only the table name varies. Grouping and having are passed as null, so projection,
        // selection and sortOrder come straight from the caller.
        switch (URI_MATCHER.match(uri)) {
            case FEEDS:
                sqlBuilder.setTables("feeds");
                break;
            case ITEMS:
                sqlBuilder.setTables("items");
                break;
            default:
                return null;
        }
        try {
            Cursor cursor = sqlBuilder.query(dbHelper.getReadableDatabase(),
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder);
            // Registering on the root URI ties this cursor to every notifyChange this provider
            // sends, whichever table changed.
            cursor.setNotificationUri(getContext().getContentResolver(),
                    CONTENT_OBSERVER_URI);
            return cursor;
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public int update(Uri uri,
                      ContentValues values,
                      String selection,
                      String[] selectionArgs) {
        // As in delete, an unmatched URI returns 0 but observers are still notified.
        int count = 0;
        switch (URI_MATCHER.match(uri)) {
            case FEEDS:
                count = dbHelper.getWritableDatabase().update("feeds",
                        values,
                        selection,
                        selectionArgs);
                break;
            case ITEMS:
                count = dbHelper.getWritableDatabase().update("items",
                        values,
                        selection,
                        selectionArgs);
                break;
            default:
        }
        getContext().getContentResolver().notifyChange(CONTENT_OBSERVER_URI, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for either table.
        return null;
    }

    /**
     * Both values are handed to the helper in onCreate.
     */
    private static final String DATABASE_NAME = "feeds.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * CONTENT_URI ends in the feeds path that URI_MATCHER maps to FEEDS. The strings are key
     * names, such as _id and etag, for projections and ContentValues.
     */
    public static class Feeds {
        public static final Uri CONTENT_URI = Uri.parse("content://com.bradanor.mobilemet.feedprovider/feeds");
       public static final String _ID = "_id";
       public static final String URL = "url";
        public static final String ETAG = "etag";
        public static final String MODIFIED = "modified";
    }

    public static class Items {
        /**
         * Ends in the items path that URI_MATCHER maps to ITEMS, and is the base onto which insert
         * appends new item row ids.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.bradanor.mobilemet.feedprovider/items");

        public static final String _ID = "_id";
        public static final String FEED = "feed";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String CONTENT = "content";
        public static final String URL = "url";
        public static final String AUTHOR = "author";
        public static final String GUID = "guid";
        public static final String DATE = "date";
        public static final String CATEGORY = "category";
        public static final String ICON = "icon";
        public static final String URL_MIMETYPE = "url_mimetype";
    }
}
