/*
 * Holds a SQLiteOpenHelper together with a shared count and in-use flag, and DatabaseReservation
 * objects are built from this counter.
 */
package com.bradanor.mobilemet.utils.database;

import android.database.sqlite.SQLiteOpenHelper;

import com.bradanor.mobilemet.Util;

import reservation.DatabaseReservation;
import reservation.ReservationClosedException;

public class DatabaseReservationCounter {
    public final SQLiteOpenHelper dbHelper;

    public int count = 0;
    public boolean inUse = false;
    /** Set when the last reservation is released and the database closed; no reservation is taken after. */
    public boolean closed = false;

    public DatabaseReservationCounter(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public Util.Reservation getReservation() {
        try {
            return new DatabaseReservation(this);
        } catch (ReservationClosedException e) {
            return null;
        }
    }

}
