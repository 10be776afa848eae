/*
 * Exposes an SQLite database through a ContentProvider with tables for saved places (locs),
 * options joined to their place, and per-host access keys (auth). uriMatcher maps URIs to a few
 * codes, and each of query, insert, update and delete acts only on the codes it handles, returning
 * null or zero for the rest. Inserting an auth row for a host and parent key fetches a shared key
 * and secret from the keystore server and writes them back through update. Options cursors are
 * wrapped in ObserverCursorWrapper with this provider, and successful options updates call
 * dispatchChange on each entry of observers.
 */
package com.bradanor.mobilemet.utils;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import app.widget.prefs.ObserverCursorWrapper;
import app.widget.prefs.PrefsDatabaseHelper;

import com.bradanor.mobilemet.R;
import com.bradanor.webapi.BaronWebConnector;
import com.google.gson.JsonObject;
import com.sybemex.forecastsdk.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("NewApi")
public class PrefsProvider extends ContentProvider {

    /**
     * Used both in the URI constants and in the uriMatcher patterns; it is not final, but those
     * static fields read it once when built, so a later change affects neither.
     */
    public static String AUTHORITY = "com.bradanor.mobilemet.prefs";
    public static final String TAG = "BaronWx:Prefs";

    public static final Uri CONTENT_OBSERVER_URI = Uri.parse(
            "content://" + AUTHORITY);

    public static final Uri PLACES_URI = Uri.parse(CONTENT_OBSERVER_URI + "/places");
    public static final Uri OPTIONS_URI = Uri.parse(CONTENT_OBSERVER_URI + "/options");
    public static final Uri AUTH_URI = Uri.parse(CONTENT_OBSERVER_URI + "/auth");

    /**
     * Match codes; PLACE_ID matches places/ followed by a number, so its last path segment is
     * numeric.
     */
    private static final int PLACES = 1;
    private static final int PLACE_ID = 2;
    private static final int OPTIONS = 3;
    private static final int AUTH = 4;

    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "places", PLACES);
        uriMatcher.addURI(AUTHORITY, "places/#", PLACE_ID);
        uriMatcher.addURI(AUTHORITY, "options", OPTIONS);
        uriMatcher.addURI(AUTHORITY, "auth", AUTH);
    }

    /**
     * Default column lists used when query receives a null projection.
     */
    public static final String[] locationProjection = {
            "_id",
            "name",
            "lat",
            "lon",
            "country"
    };
    public static final String[] optionsProjection = {
            "usemetric",
            "tab",
            "place",

            "name",
            "lat",
            "lon",
            "country",

            "satellite",
            "product",
            "legends",
            "gpsmode"

    };
    /**
     * key comes first, which insert relies on when it reads column 0 with this projection.
     */
    public static final String[] authProjection = {
            "key",
            "secret"
    };

    public PrefsDatabaseHelper dbHelper;
    /**
     * Content observers notified after an options update changes at least one row.
     */
    public final ArrayList<ContentObserver> observers = new ArrayList<>();
    /**
     * Serializes the check-then-insert for auth rows, so two inserts for the same host and parent
     * key cannot both miss the existing row.
     */
    public final Object lock = new Object();

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only single places and auth rows can be deleted; any other URI deletes nothing and
        // returns 0.
        int uriType = uriMatcher.match(uri);
        int ret = 0;
        switch (uriType) {
            case PLACE_ID:
                String id = uri.getLastPathSegment();
                String[] args = new String[]{id};
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The id comes from the URI and is bound as an argument; the caller's selection is
                // ignored here.
                ret = db.delete("locs", "_id = ?", args);
                break;
            case AUTH:
                db = dbHelper.getWritableDatabase();
                ret = db.delete("auth", selection, selectionArgs);
                break;
        }

        return ret;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        int uriType = uriMatcher.match(uri);
        long ret = -1;

        switch (uriType) {
            case PLACES:
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // SQLiteDatabase.insert returns -1 when the row cannot be inserted, instead of
                // throwing.
                ret = db.insert("locs", null, values);
                // A failed insert falls back to updating the place with the same name. For
                // example, inserting name Home again finds that row's _id, say 7, overwrites it
                // with values and returns places/7.
                if (ret == -1) {
                    String name = values.getAsString("name");
                    Cursor c = null;
                    if (name != null) {
                        c = db.query("locs", new String[]{"_id"},
                                "name = ?", new String[]{name},
                                null, null, null);
                    }
                    ret = -1;
                    if (c != null) {
                        try {
                            if (c.moveToFirst()) {
                                ret = c.getLong(0);
                            }
                        } finally {
                            c.close();
                        }
                    }
                    // With no name, or no row with that name, the insert is reported as failed
                    // with null.
                    if (ret == -1) {
                        return null;
                    }
                    db.update("locs", values, "_id = ?", new String[]{Long.toString(ret)});
                }
                return Uri.parse(CONTENT_OBSERVER_URI + "/places/" + Long.toString(ret));
            case AUTH:
                String host = values.getAsString("host");
                String parentKey = values.getAsString("parentKey");
                // host and parentKey together identify an auth row; without either, nothing is
                // written.
                if (host == null || parentKey == null) {
                    return null;
                }
                synchronized (lock) {
                    db = dbHelper.getWritableDatabase();
                    // New rows start with an empty key and secret, which provisionKeys fills in
                    // afterwards.
                    values.put("key", "");
                    values.put("secret", "");
                    try {
                        Cursor cursor = db.query("auth", null, "host = ? and parentKey = ?", new String[]{host, parentKey}, null, null, null);
                        try {
                            // An existing row of the host gets new keys too: resetAccessKey asks for them.
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                // Reads column 0 of the full row. Any value other than -1 skips
                                // the block below, so an existing row is re-provisioned without
                                // being changed here.
                                ret = cursor.getInt(0);
                            } else {
                                ret = db.insert("auth", null, values);
                            }
                        } finally {
                            cursor.close();
                        }
                    } catch (SQLiteConstraintException e) {
                        ret = -1;
                    }
                    long rowId = -1;
                    // The insert failed, so the row is looked up again. Keys are requested only if
                    // the row exists and its key is still empty; otherwise null is returned.
                    if (ret == -1) {
                        Cursor cursor = db.query("auth", new String[]{"_id"}, "host = ? and parentKey = ?", new String[]{host, parentKey}, null, null, null);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    rowId = cursor.getLong(0);
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                        if (rowId == -1) {
                            return null;
                        }
                        String key = null;
                        cursor = db.query("auth", authProjection, "_id = ?", new String[]{String.valueOf(rowId)}, null, null, null);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    key = cursor.getString(0);
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                        if (key != null && key.length() > 0) {
                            return null;
                        }
                    }
                }
                // Runs outside the lock, so the network request does not hold up other auth
                // inserts; AUTH_URI is returned even when provisioning fails, because failures are
                // only logged.
                provisionKeys(host, parentKey);
                return AUTH_URI;
        }
        return null;
    }

    /**
     * New keys for the host: the keystore (keystoreHostName) issues a shared access key and secret for the parent
     * (application) key and its open secret, as the forecast SDK's ServerApi.provisionAccessKeys asks for them, and
     * they are kept in the host's row, where MyPrefsDatabase.getAuth finds them.
     */
    private void provisionKeys(String host, String parentKey) {
        Context ctx = getContext();
        String openSecret = ctx.getString(R.string.baronKeystoreOpenSecret);
        BaronWebConnector keystore = new BaronWebConnector(parentKey, openSecret);
        keystore.setHost(BaronWebConnector.TargetServer.API, ctx.getString(R.string.keystoreHostName));
        BaronWebConnector.Request request = new BaronWebConnector.Request("sharedkey");
        request.setMethod(BaronWebConnector.Method.POST);
        request.setParams(Collections.singletonMap("open_shared_key_secret", openSecret));
        request.setFailOnErrorCode(true);
        try {
            // Both fields must be in the response. A missing one gives a NullPointerException,
            // which is caught as a RuntimeException and logged, leaving the row's key and secret
            // empty.
            JsonObject keys = keystore.fetchJson(request, JsonObject.class);
            ContentValues values = new ContentValues();
            values.put("key", keys.get("key").getAsString());
            values.put("secret", keys.get("secret").getAsString());
            // Goes through this provider's update, so the host and parentKey selection picks out
            // the row that insert made or found.
            update(AUTH_URI, values, "host = ? and parentKey = ?", new String[]{host, parentKey});
        } catch (IOException | RuntimeException e) {
            Logger.eLog(TAG, "Shared key request failed: " + e, ctx);
        }
    }

    @Override
    public boolean onCreate() {
        Context ctx = getContext();
        dbHelper = new PrefsDatabaseHelper(this, ctx);
        Logger.wLog(TAG, "PrefsProvider created", ctx);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        int type = uriMatcher.match(uri);
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (type) {
            case PLACE_ID:
                // No break: PLACE_ID adds the id filter and then falls through to the PLACES
                // setup. The segment is numeric by the # pattern and is appended as text, e.g.
                // places/7 gives _id = 7.
                queryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
            case PLACES:
                queryBuilder.setTables("locs");
                if (projection == null) {
                    projection = locationProjection;
                }
                break;
            case AUTH:
                queryBuilder.setTables("auth");
                if (projection == null) {
                    projection = authProjection;
                }
                break;
            case OPTIONS:
                // join tables, we need options and their place
                queryBuilder.setTables("options left outer join locs on (locs._id = options.place)");
                if (projection == null) {
                    projection = optionsProjection;
                }
                break;
            default:
                // Unmatched URIs, such as places/abc, give a null cursor.
                return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Only options cursors are wrapped, together with this provider.
        return type == OPTIONS ? new ObserverCursorWrapper(this, cursor) : cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int uriType = uriMatcher.match(uri);
        String table = null;
        switch (uriType) {
            // Places updates use the caller's selection as given; a null selection updates every
            // row.
            case PLACES:
                table = "locs";
                break;
            case PLACE_ID:
                // For a single place, the URI id replaces any caller selection and arguments.
                selectionArgs = new String[]{uri.getLastPathSegment()};
                table = "locs";
                selection = "_id = ?";
                break;
            case OPTIONS:
                table = "options";
                break;
            case AUTH:
                table = "auth";
                break;
            default:
                return 0;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int ret = db.update(table, values, selection, selectionArgs);

        // Observers hear only about options updates that changed at least one row.
        if (uriType == OPTIONS && ret != 0)
            for (ContentObserver observer : observers)
                observer.dispatchChange(false, uri);

        return ret;
    }

}
