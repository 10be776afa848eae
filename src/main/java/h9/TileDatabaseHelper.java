/*
 * Opens the app's two SQLite databases. Mode 0 is the RSS feed store behind FeedProvider, with a
 * feeds table (one row per feed URL and its etag and modified headers) and an items table (the
 * entries of each feed). Mode 1 is the map tile cache, with one tiles row per product, zoom level
 * and x/y tile holding the image. Both hold only data that is downloaded again, so an upgrade
 * drops the tables and creates them anew.
 */
package h9;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class TileDatabaseHelper extends SQLiteOpenHelper {
    /**
     * 0 for the feed database, 1 for the tile cache.
     */
    public final int mode;

    public TileDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int mode) {
        super(context, name, factory, version);
        this.mode = mode;
    }

    /**
     * Also called by FeedProvider.clearDatabase after it drops the feed tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        switch (mode) {
            case 0:
                db.execSQL("CREATE TABLE feeds (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, etag TEXT, modified TEXT);");
                db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, feed INTEGER, title TEXT, description TEXT, content TEXT, url TEXT, author TEXT, guid TEXT, date TEXT, category TEXT, icon TEXT, url_mimetype TEXT);");
                break;
            case 1:
                // The key makes a second insert of the same tile fail, which TileDatabase logs and
                // ignores.
                db.execSQL("CREATE TABLE tiles (product INTEGER, level INTEGER, x INTEGER, y INTEGER, image BLOB, PRIMARY KEY (product, level, x, y));");
                break;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (mode) {
            case 0:
                db.execSQL("DROP TABLE IF EXISTS feeds;");
                db.execSQL("DROP TABLE IF EXISTS items;");
                break;
            case 1:
                db.execSQL("DROP TABLE IF EXISTS tiles;");
                break;
        }
        onCreate(db);
    }
}
