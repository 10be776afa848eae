package tilecache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager.DatabaseReservationCounter$Reservation;

import h9.TileDatabaseHelper;

/** TileDatabase caches tile map images in a local database.
 *
 */
public final class TileDatabase {

    /** projection array includes columns from query. */
    public static final String[] projection = {
        "image"
    };

    /** the connection to the database. */
    public final TileDatabaseHelper dbHelper;

    /** shared reservation state for the opened database. */
    public final CacheState state;

    /** reservation taken when the database is opened. */
    public final DatabaseReservationCounter$Reservation reservation;

    /** Opens the tile cache database. */
    public TileDatabase(final Context context)
    {
        // The helper is created before the state because the state keeps this exact connection.
        dbHelper = new TileDatabaseHelper(context, "tilecache.db", null, 5, 1);

        state = new CacheState(dbHelper);

        DatabaseReservationCounter$Reservation value = null;
        try {
            // A failed reservation leaves the reservation field null rather than failing
            // construction.
            value = new DatabaseReservationCounter$Reservation(state);
        } catch (final ReservationException e) {
            value = null;
        }
        reservation = value;

    }

    /** Stores the image of one tile. */
    public void insertTile(final int product, final int level, final int x, final int y, final byte[] image)
    {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("product", Integer.valueOf(product));
        values.put("level", Integer.valueOf(level));
        values.put("x", Integer.valueOf(x));
        values.put("y", Integer.valueOf(y));
        values.put("image", image);
        try {
            // Throws on a constraint violation such as a duplicate tile; the error is logged and
            // the tile is simply not stored.
            db.insertOrThrow("tiles", null, values);
        } catch (final Exception e) {
            Log.e("TileManager", e.getLocalizedMessage());
        }
    }

    /** @return the stored image of one tile, or null if there is none. */
    public byte[] queryTile(final int product, final int level, final int x, final int y)
    {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String[] args = {
            Integer.toString(product), Integer.toString(level), Integer.toString(x), Integer.toString(y)
        };
        try {
            Cursor cursor = null;
            try {
                // All four values are passed as bound string arguments, so an empty match returns
                // null instead of throwing.
                cursor = db.query("tiles", projection, "product = ? and level = ? and x = ? and y = ?", args,
                        null, null, null);
                // Only the first matching row is read; with duplicates any extra rows are ignored.
                if (cursor.moveToFirst())
                    return cursor.getBlob(0);
                return null;
            } finally {
                // The cursor may still be null if query threw, so closing is guarded.
                if (cursor != null)
                    cursor.close();
            }
        } catch (final Exception e) {
            // Any read error is treated the same as a missing tile.
            Log.e("TileManager", e.getLocalizedMessage());
            return null;
        }
    }

}
