/*
 * One counted use of the tile cache database. The first reservation opens the database and marks
 * it in use; the last release closes it. A reservation fails with ReservationException when the
 * database cannot be opened. (The name keeps the '$' its callers import it with.)
 */
package com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;

import tilecache.CacheState;
import tilecache.ReservationException;

public final class DatabaseReservationCounter$Reservation {
    @NonNull public final CacheState state;

    /**
     * Set by the first release, so a second one does not count down again.
     */
    public boolean released = false;

    public DatabaseReservationCounter$Reservation(@NonNull CacheState state) throws ReservationException {
        this.state = state;
        // Opening and counting share the state's lock, so no release can close the database
        // between them.
        synchronized (state) {
            if (!state.inUse) {
                try {
                    state.helper.getWritableDatabase();
                } catch (SQLiteException e) {
                    throw new ReservationException();
                }
                state.inUse = true;
            }
            state.count++;
        }
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        synchronized (state) {
            state.count--;
            if (state.count == 0 && state.inUse) {
                state.helper.close();
                state.inUse = false;
            }
        }
    }
}
