/*
 * Writes a saved-places list straight into the app's preferences before launch, with one entry
 * that does not parse. It then checks that starting the app and accepting the first-start dialog
 * leaves the stored string exactly as it was written.
 */
package com.sybemex.forecastsdk.ui.locations;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradanor.mobilemet.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import confighost.ConfigHost;
import weatherapi.WeatherApi;

import java.io.File;
import java.time.Duration;

/** The saved places as the phone stored them before the app starts, in a process of their own. */
@RunWith(RobolectricTestRunner.class)
public class StoredPlacesTest {
    private final Host host = new Host(new File("target/screens/stored-places"));

    @After
    public void stopServers() {
        host.close();
        ConfigHost.stop();
        WeatherApi.stop();
    }

    @Test
    public void storedPlacesThatDoNotReadAreNotSavedOver() throws Exception {
        // Houston's Lat is given as a quoted string rather than a number; this is the entry the
        // test treats as unreadable, while Chicago's entry is well formed.
        String stored = "{\"version\":\"1.0\",\"locationCount\":2,\"locations\":\"["
                + "{\\\"UUID\\\":\\\"5f0c2a1e-1111-4a2b-9c3d-000000000001\\\",\\\"DisplayName\\\":\\\"Chicago, IL 60601\\\",\\\"Lat\\\":41.88,\\\"Lon\\\":-87.63},"
                + "{\\\"UUID\\\":\\\"5f0c2a1e-2222-4a2b-9c3d-000000000002\\\",\\\"DisplayName\\\":\\\"Houston, TX 77002\\\",\\\"Lat\\\":\\\"\\\",\\\"Lon\\\":-95.36}]\"}";
        SharedPreferences prefs = host.app.getSharedPreferences("BaronFavLocations_v2", Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before the app starts and reads it.
        prefs.edit().putString("locations_v2", stored).commit();
        ConfigHost.start();
        WeatherApi.start();
        // Location permission is granted up front, so the start goes on past the dialog without a
        // permission prompt.
        host.allow("location", true).launch().settle(Duration.ofSeconds(10)).tap("okButton").settle(Duration.ofSeconds(5));
        // Any rewrite of the list by the app, even a partial one, would change this string.
        assertEquals(stored, prefs.getString("locations_v2", null));
    }
}
