/*
 * Drives the saved-places screens through Host against the config, weather and alerts servers.
 * Then it reads back what the alerts server recorded for the latest subscriber. home starts all
 * three servers before launching, so the app's first start registers with the alerts server. add
 * fills the Add Location form. subscriber and onServer look up the server's copy of a place by its
 * label. Because server state persists between tests, each test saves different places.
 */
package com.sybemex.forecastsdk.ui.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bradanor.mobilemet.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alerts.AlertsServer;
import confighost.ConfigHost;
import weatherapi.WeatherApi;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * Saved places and their alerts: the alerts server keeps what the screens set, and its alerts reach the phone. The
 * tests share one process, as the app's singletons do, so each uses its own places.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {
    /**
     * A new Host is built for each test instance, under its own screens directory.
     */
    private final Host host = new Host(new File("target/screens/locations"));

    /** The servers keep what they were sent from one test to the next, as the app's process-wide state does. */
    @After
    public void stopServers() {
        // The host closes before the servers stop, so the app does not see the servers go away
        // while it is still running.
        host.close();
        ConfigHost.stop();
        WeatherApi.stop();
        AlertsServer.stop();
    }

    /**
     * The servers must be up before launch; the okButton tap accepts the first-start dialog and
     * leads to the home screen.
     */
    private Host home() throws Exception {
        ConfigHost.start();
        WeatherApi.start();
        AlertsServer.start();
        host.launch().settle(Duration.ofSeconds(10));
        return host.tap("okButton").settle(Duration.ofSeconds(5));
    }

    /** On the locations screen: searches the place, picks it, leaves the given alert type off, and saves it. */
    private void add(String typed, String place, String typeOff) {
        host.tap("Add Location").settle(Duration.ofSeconds(1));
        // Typing a partial name makes the screen offer matching places; the next tap picks one by
        // its full label.
        host.type("autoCompleteEditText", typed);
        host.tap(place).settle(Duration.ofSeconds(1));
        // Toggles that alert type's checkbox on the form; with null, every type is left as the
        // form has it.
        if (typeOff != null) host.row(typeOff, "check");
        // Done saves the place; the 5-second settle gives time for the subscription to reach the
        // server.
        host.menu("Done").settle(Duration.ofSeconds(5));
    }

    private static AlertsServer.Subscriber subscriber() {
        List<AlertsServer.Subscriber> subscribers = AlertsServer.subscribers();
        // The most recent registration is the last one in the list; an empty list makes get(-1)
        // throw.
        return subscribers.get(subscribers.size() - 1);
    }

    private static AlertsServer.Place onServer(String label) {
        // Returns null when the latest subscriber has no place with that label, which is what the
        // deletion check relies on.
        return subscriber().locations().stream().filter(p -> p.label().equals(label)).findFirst().orElse(null);
    }

    @Test
    public void placesAndTheirAlertTypesAreKeptOnTheServerDeletedAndChosen() throws Exception {
        home().menu("Your Locations").settle(Duration.ofSeconds(1));
        add("Chica", "Chicago, IL 60601", null);
        add("New Y", "New York, NY 10007", "Tornado Warning");
        // Chicago keeps TOR, while New York loses only TOR and still has SVR, so unchecking one
        // type removes only that type.
        assertTrue(onServer("Chicago, IL 60601").subscribed().contains("TOR"));
        assertFalse(onServer("New York, NY 10007").subscribed().contains("TOR"));
        assertTrue(onServer("New York, NY 10007").subscribed().contains("SVR"));

        // Row menu, then Delete, then OK to confirm; the place must disappear from both the screen
        // and the server.
        host.row("Chicago, IL 60601", "menu").tap("Delete").tap("OK").settle(Duration.ofSeconds(3));
        assertFalse(host.texts().contains("Chicago, IL 60601"));
        assertNull(onServer("Chicago, IL 60601"));

        // Picking a row and pressing Done makes that place current, so the home screen's nickname
        // shows it.
        host.row("New York, NY 10007", null).menu("Done").settle(Duration.ofSeconds(5));
        assertEquals("New York, NY 10007", ((TextView) host.find("placeNickName")).getText().toString());

        String token = subscriber().token();
        // host.token issues a new push token; the app must send it, replacing the one the server
        // held.
        host.token().settle(Duration.ofSeconds(2));
        assertNotEquals(token, subscriber().token());
        assertTrue(subscriber().token().startsWith("host-token-"));
    }

    @Test
    public void anAlertForASavedPlaceIsNotifiedOpensItsPlaceAndIsListedInTheInbox() throws Exception {
        home().menu("Your Locations").settle(Duration.ofSeconds(1));
        add("Hous", "Houston, TX 77002", null);
        // This second Done leaves the locations screen after the place has been saved.
        host.menu("Done").settle(Duration.ofSeconds(3));
        // Sends a TOR alert for Houston to the app, which must then post a notification naming the
        // saved place.
        host.alert("Houston", "TOR").settle(Duration.ofSeconds(2));
        assertTrue(host.notificationTexts().get(0), host.notificationTexts().get(0).contains("Tornado Warning for Houston, TX 77002"));
        host.openNotification().settle(Duration.ofSeconds(5));
        // Opening the notification shows the Map tab on that place.
        assertTrue(host.texts().containsAll(List.of("  Map", "Houston, TX 77002")));
        host.drawer("Alerts").settle(Duration.ofSeconds(2));
        host.tap("Tornado Warning").settle(Duration.ofSeconds(1));
        assertTrue(host.texts().stream().anyMatch(t -> t.startsWith("A Tornado Warning was issued for Houston, TX 77002")));
    }

    @Test
    public void aSearchWithNoResultOffersNothingAndDoneAsksForACity() throws Exception {
        home().menu("Your Locations").settle(Duration.ofSeconds(1));
        host.tap("Add Location").settle(Duration.ofSeconds(1));
        host.type("autoCompleteEditText", "Zzz");
        // "Zzz" matches no place, so no suggestion starting with "Zzz, " appears.
        assertNull(host.find("Zzz, "));
        host.menu("Done").settle(Duration.ofSeconds(1));
        // Done with no place picked only shows a toast and saves nothing.
        assertEquals("Please enter a city.", host.toast());
    }
}
