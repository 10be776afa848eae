/*
 * Reads and writes app options, saved places and auth and alert credential rows through a
 * ContentResolver, using the PrefsProvider options, places and auth URIs. Options come back as one
 * row mapped by position into an Options object. Places come back as a cursor sorted by name.
 * Credential rows are always matched on host and parentKey together. getAuth polls for a stored
 * key, starting background work and pausing between retries when none is found, while close and
 * getReservation do no real work.
 */
package com.bradanor.mobilemet.utils.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import androidx.media3.session.legacy.g0_2;

import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.utils.PrefsProvider;
import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.utils.Logger;

import reservation.NoOpReservation;

public class MyPrefsDatabase {
    public final ContentResolver resolver;

    /**
     * addPlace relies on this order, reading index 0 as the place id and index 1 as the name.
     */
    public static final String[] placeColumns = {
            "_id",
            "name",
            "lat",
            "lon",
            "country"
    };

    /**
     * Holds one snapshot of the single options row; getOptions fills it with fixed defaults when
     * no row exists.
     */
    public static class Options {
        public final boolean useMetric;
        public final int tabIndex;
        public final String placeId;
        public final String placeName;
        public double placeLat;
        public double placeLon;
        public final String placeCountry;
        public final boolean useSatellite;
        public final int selectedProduct;
        public final boolean showLegends;

        public final int gpsMode;

        public Options(boolean useMetric, int tabIndex, String placeId, String placeName, double placeLat, double placeLon, String placeCountry, boolean useSatellite, int selectedProduct, boolean showLegends, int gpsMode) {
            this.useMetric = useMetric;
            this.tabIndex = tabIndex;
            this.placeId = placeId;
            this.placeName = placeName;
            this.placeLat = placeLat;
            this.placeLon = placeLon;
            this.placeCountry = placeCountry;
            this.useSatellite = useSatellite;
            this.selectedProduct = selectedProduct;
            this.showLegends = showLegends;
            this.gpsMode = gpsMode;
        }
    }


    /**
     * Indexes 0 to 10 map by position onto the Options constructor arguments in getOptions, so any
     * change to the order here must be mirrored there.
     */
    public static final String[] optionColumns = {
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
     * getAuth reads index 0 as the key and index 1 as the secret.
     */
    public static final String[] authColumns = {
            "key",
            "secret"
    };

    public MyPrefsDatabase(Context context) {
        resolver = context.getContentResolver();
    }

    public void close() {
    }

    public Util.Reservation getReservation() {
        // Hands out a new NoOpReservation on every call.
        return new NoOpReservation();
    }

    /**
     * Booleans are stored as 1 or 0. The null selection updates every row at OPTIONS_URI, and the
     * name, lat, lon and country columns are not written here.
     */
    public void setOptions(boolean useMetric, int tabIndex, String placeId, boolean useSatellite, int selectedProduct, boolean showLegends, int gpsMode) {
        ContentValues values = new ContentValues();
        values.put("usemetric", useMetric ? 1 : 0);
        values.put("tab", tabIndex);
        values.put("place", placeId);
        values.put("satellite", useSatellite ? 1 : 0);
        values.put("product", selectedProduct);
        values.put("legends", showLegends ? 1 : 0);
        values.put("gpsmode", gpsMode);
        resolver.update(PrefsProvider.OPTIONS_URI, values, null, null);
    }

    public Cursor getPlaces() {
        return resolver.query(PrefsProvider.PLACES_URI, placeColumns, null, null, "name");
    }

    /**
     * Matches an existing place by exact, case-sensitive name only, ignoring coordinates. For
     * example, adding "Paris" twice returns the id of the first row both times.
     */
    public String addPlace(String name, double lat, double lon, String country) {
        // first, see if that place has already been added
        Cursor c = getPlaces();

        // A null or empty cursor skips the search and goes straight to the insert.
        if (c != null && c.getCount() != 0) {
            // find the place by name and return the id
            c.moveToFirst();
            do {
                if (c.getString(1).equals(name)) {
                    String id = c.getString(0);
                    c.close();
                    return id;
                }
                // Checking isLast before moveToNext ends the loop on the final row instead of
                // stepping past it.
                if (c.isLast()) {
                    break;
                }
                c.moveToNext();
            } while (true);
        }
        if (c != null) {
            c.close();
        }
        // wasn't found so add the place
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("lat", lat);
        values.put("lon", lon);
        values.put("country", country);
        Uri x = resolver.insert(PrefsProvider.PLACES_URI, values);
        // The new id is the last segment of the returned URI, so a URI ending in /places/7 gives
        // "7".
        return x.getLastPathSegment();
    }

    public void deletePlace(String id) {
        // Appending the id as a path segment addresses that single row rather than the whole
        // table.
        Uri u = Uri.parse(PrefsProvider.PLACES_URI + "/" + id);
        resolver.delete(u, null, null);
    }

    public void generateNewAuthKeys(String parentKey, String host) {
        ContentValues values = new ContentValues();
        // Only parentKey and host are written; no key or secret is supplied by this method.
        values.put("parentKey", parentKey);
        values.put("host", host);
        resolver.insert(PrefsProvider.AUTH_URI, values);
    }

    public Options getOptions() {
        Options options;
        Cursor c = resolver.query(PrefsProvider.OPTIONS_URI, optionColumns, null, null, null);
        try {
            // With no options row, the defaults are imperial units, tab 0, an empty place id,
            // satellite on, product -1, legends off and gpsMode 0.
            if (0 < c.getCount()) {
                c.moveToFirst();
                options = new Options(
                        c.getInt(0) != 0,
                        c.getInt(1),
                        c.getString(2),
                        c.getString(3),
                        c.getDouble(4),
                        c.getDouble(5),
                        c.getString(6),
                        c.getInt(7) != 0,
                        c.getInt(8),
                        c.getInt(9) != 0,  // CHECKSTYLE_SUPPRESS
                        c.getInt(10));
            } else {
                options = new Options(false, 0, "", null, 0, 0, null, true, -1, false, 0);
            }
        } finally {
            c.close();
        }
        return options;
    }

    /**
     * Makes up to three attempts, and a key counts only when it is non-null and non-empty. With no
     * key stored, attempt 0 logs a warning and starts the background task. Attempt 1 waits 3
     * seconds, queries again, and if there is still no key logs an error and starts the task
     * again; attempt 2 does the same. The call then returns null without checking the result of
     * the last task it started.
     */
    public Pair<String, String> getAuth(String host, String parentKey) {
        int retries = 3;

        for (int i = 0; i < retries; i++) {
            if (i > 0) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ignored) {
                    // An interrupt during the pause abandons the remaining attempts and returns
                    // null immediately.
                    return null;
                }
            }
            Pair<String, String> auth;
            String[] wheres = {host, parentKey};
            Cursor c = resolver.query(PrefsProvider.AUTH_URI, authColumns, "host = ? and parentKey = ?", wheres, null);
            try {
                if (0 < c.getCount()) {
                    c.moveToFirst();
                    auth = new Pair<String, String>(c.getString(0), c.getString(1));
                } else {
                    auth = null;
                }
            } finally {
                c.close();
            }

            if (auth != null && auth.first != null && auth.first.length() > 0) {

                return auth;
            }
            if (i == 0) {
                Logger.wLog("BaronWx:Prefs", "Requesting new shared key",
                        ApplicationContextManager.getInstance().getAppContext());
            } else {
                Logger.eLog("BaronWx:Prefs", "New shared key creation failed -- retrying",
                        ApplicationContextManager.getInstance().getAppContext());
            }

            // Runs g0_2 with this, 8, host and parentKey on AsyncTask's serial executor without
            // waiting for it to finish.
            AsyncTask.execute(new g0_2(this, 8, host, parentKey));
        }
        return null;
    }

    /**
     * Set the alert server credentials to entry found by host and parentKey
     *
     * @param host          host name
     * @param parentKey     parentKey (perf)
     * @param newCredential new credentials to write to ContentProvider
     */
    public void setAlertCredentials(String host, String parentKey, AlertCredentials newCredential) {
        ContentValues values = new ContentValues();
        values.put("saftnetID", newCredential.saftnetID);
        values.put("mailbox", newCredential.mailbox);
        values.put("registrationID", newCredential.registrationId);
        String[] wheres = {host, parentKey};
        // Writes only the three alert columns onto rows that match both host and parentKey; if no
        // row matches, nothing is written.
        resolver.update(PrefsProvider.AUTH_URI, values, "host = ? and parentKey = ?", wheres);
        Logger.iLog("BaronWx:Prefs", "!!!",
                ApplicationContextManager.getInstance().getAppContext());
    }

    /**
     * Check if the stored alert credentials have no registration ID and so
     * need to be migrated from UA to ASNS.
     *
     * @param host      host name
     * @param parentKey parentKey (perf)
     * @return true if a migration is needed
     */
    public boolean checkIfAlertCredentialsNeedsToBeMigratedFromUAToASNS(String host, String parentKey) {
        // Returns false when getAlertCredentials finds nothing, which includes a stored saftnetID
        // of 0. Otherwise it returns true when the cursor has fewer than three columns or
        // registrationID is empty. For example, saftnetID 5 with registrationID "" gives true.
        boolean result = false;

        AlertCredentials alertCredentials = getAlertCredentials(host, parentKey);
        if (null == alertCredentials) {
            // No credentials registered in the first place, there is nothing to do.
            return result;
        }
        String[] wheres = {host, parentKey};
        String[] authAlertColumns = {
                "saftnetID",
                "mailbox",
                "registrationID"
        };
        Cursor c = resolver.query(PrefsProvider.AUTH_URI, authAlertColumns, "host = ? and parentKey = ?", wheres, null);
        try {
            if (0 < c.getCount()) {
                c.moveToFirst();
                c.getString(2);
                c.getColumnCount();
                if (3 > c.getColumnCount() || null == c.getString(2) || 0 == c.getString(2).length()) {
                    result = true;
                }
                Logger.iLog("BaronWx:Prefs", "dd",
                        ApplicationContextManager.getInstance().getAppContext());
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Returns null when no row matches or when the stored saftnetID is 0. The third column is read
     * only when the cursor has more than two columns; otherwise registrationId is null.
     */
    public AlertCredentials getAlertCredentials(String host, String parentKey) {
        AlertCredentials credentials = null;
        String[] wheres = {host, parentKey};
        String[] authAlertColumns = {
                "saftnetID",
                "mailbox",
                "registrationID"
        };
        Cursor c = resolver.query(PrefsProvider.AUTH_URI, authAlertColumns, "host = ? and parentKey = ?", wheres, null);
        try {
            if (0 < c.getCount()) {
                c.moveToFirst();
                c.getColumnCount();
                c.getInt(0);
                c.getString(1);

                // A saftnetID of 0 is treated as meaning no credentials are registered.
                if (0 == c.getInt(0)) {
                    credentials = null;
                } else {
                    if (2 < c.getColumnCount()) {
                        credentials = new AlertCredentials(c.getInt(0), c.getString(1), c.getString(2));
                    } else {
                        credentials = new AlertCredentials(c.getInt(0), c.getString(1), null);
                    }
                }
            }
        } finally {
            c.close();
        }
        return credentials;
    }

    /**
     * Holds the alert fields read from one auth row; saftnetID is the only field that can change
     * after construction.
     */
    public static class AlertCredentials {
        public int saftnetID;
        public final String mailbox;
        public final String registrationId;

        public AlertCredentials(int saftnetID, String mailbox, String registrationId) {
            this.saftnetID = saftnetID;
            this.mailbox = mailbox;
            this.registrationId = registrationId;
        }
    }

}
