/*
 * Defines the column layout for notices as an enum and derives columnNames from it through
 * Util.getNames. Every operation method consists of throw null, which raises a
 * NullPointerException as soon as it is called. Only Columns and columnNames can be used from this
 * class without an exception.
 */
package com.bradanor.mobilemet.utils.database;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.bradanor.mobilemet.Util;

@SuppressLint("NewApi")
public class NoticesDatabase {

    /**
     * The declaration order here is the order of Columns.values() that is passed to Util.getNames.
     */
    public enum Columns {
        _id,
        unread,
        alertType,
        alertTypeText,
        issued,
        expires,
        message,
        locationMask,
        lat,
        lon,
        bti;
    }

    static final String[] columnNames = Util.getNames(Columns.values());

    public void close() {
        // Throwing null raises a NullPointerException, and every method below does the same.
        throw null;
    }

    /**
     * Get a reservation before processing a batch of database instructions.
     */
    public Util.Reservation getReservation() {
        throw null;
    }

    public void putNotice(final int alertType, final String alertTypeText, final long issued, final long expires,
                          final String message, final int locationMask, final double lat, final double lon, final int bti) {
        throw null;
    }

    public Cursor getNotices() {
        throw null;
    }

    public void markAllAsRead() {
        throw null;
    }

    public void markAsRead(long id) {
        throw null;
    }

    public void deleteNotice(long id) {
        throw null;
    }

    public void deleteAllRead() {
        throw null;
    }

}
