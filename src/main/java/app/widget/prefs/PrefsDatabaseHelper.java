/*
 * Opens the SQLite database behind PrefsProvider (prefs.db) with its three tables: locs (saved
 * places, unique by name), options (a single row of app options, whose place refers to locs) and
 * auth (the shared key and secret for each host and parent key pair). The options row is created
 * with the defaults MyPrefsDatabase.getOptions assumes when there is none, so updates always find
 * it.
 */
package app.widget.prefs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradanor.mobilemet.utils.PrefsProvider;

public final class PrefsDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "prefs.db";
    public static final int DATABASE_VERSION = 1;

    public final PrefsProvider provider;

    public PrefsDatabaseHelper(PrefsProvider provider, Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.provider = provider;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE locs ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT NOT NULL UNIQUE, "
                + "lat REAL, "
                + "lon REAL, "
                + "country TEXT)");
        db.execSQL("CREATE TABLE options ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "usemetric INTEGER NOT NULL DEFAULT 0, "
                + "tab INTEGER NOT NULL DEFAULT 0, "
                + "place TEXT DEFAULT '', "
                + "satellite INTEGER NOT NULL DEFAULT 1, "
                + "product INTEGER NOT NULL DEFAULT -1, "
                + "legends INTEGER NOT NULL DEFAULT 0, "
                + "gpsmode INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("INSERT INTO options DEFAULT VALUES");
        db.execSQL("CREATE TABLE auth ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "host TEXT NOT NULL, "
                + "parentKey TEXT NOT NULL, "
                + "key TEXT, "
                + "secret TEXT, "
                + "UNIQUE (host, parentKey))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
