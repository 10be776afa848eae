/*
 * Deletes every cached tile row of one product from the shared tile database in the background.
 * onPreExecute first takes a reservation against the database's CacheState, and doInBackground
 * deletes only if that reservation was obtained. It always releases the reservation afterwards and
 * logs delete errors rather than throwing them.
 */
package tilecache;

import android.os.AsyncTask;
import android.util.Log;

import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager.DatabaseReservationCounter$Reservation;

/** PurgeTilesTask culls all tiles from a given product out of the shared database.
 *
 */
public final class PurgeTilesTask extends AsyncTask<Void,Void,Void> {

    /** the tile database cache. */
    public TileDatabase tileDatabase;

    /** product identifier. */
    public int productId;

    /** interface lock to update cache state. */
    public DatabaseReservationCounter$Reservation reservation;

    /** {@inheritDoc} */
    @Override
    public Void doInBackground(final Void... params)
    {
        // A null reservation means none could be obtained, so nothing is deleted and nothing is
        // released.
        if (reservation != null)
            try {
                try {
                    tileDatabase.dbHelper.getWritableDatabase().delete("tiles", "product = ?",
                            new String[] { Integer.toString(productId) });
                } catch (final Exception e) {
                    Log.e("purgeTiles", e.getLocalizedMessage());
                }
            } finally {
                // Released in finally so that a failed delete still returns its reservation.
                reservation.release();
            }

        return null;
    }

    /** {@inheritDoc} */
    @Override
    @SuppressWarnings("synthetic-access")
    public void onPreExecute()
    {
        final CacheState database = tileDatabase.state;
        DatabaseReservationCounter$Reservation value = null;
        try {
            value = new DatabaseReservationCounter$Reservation(database);
        } catch (final ReservationException e) {
            // A failed reservation is kept as null, which doInBackground treats as "skip the
            // purge".
            value = null;
        }

        reservation = value;

    }

}
