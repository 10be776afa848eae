/*
 * Starts the config host, the weather API and (when asked) the consent server, launches the app
 * and taps okButton. Each test then checks the consent screen's texts, the records the consent
 * server received and the activity's consentManager, and in places the consent SDK's preferences.
 * ConsentServer.iab and ConsentServer.variant are static, so a test that sets them relies on the
 * @After method to restore false and "two". Host.network toggles connectivity and Host.alarms
 * advances scheduled work, which the offline and daily-sync tests depend on.
 */
package com.bradanor.mobilemet.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradanor.mobilemet.host.Host;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;
import com.dorrotro.mobile_sdk.data.preferences.DorrotroPreferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import confighost.ConfigHost;
import consent.ConsentServer;
import weatherapi.WeatherApi;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The consent SDK joined to the app: the consent screen at the first start and the drawer's Privacy Choices, the choices
 * recorded on the consent API stand-in (or kept until the record work runs, offline), the IAB TCF a config enables, and
 * the start without the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private final Host host = new Host(new File("target/screens/consent"));

    @After
    public void stopServers() {
        host.close();
        ConsentServer.iab = false;
        ConsentServer.variant = "two";
        ConfigHost.stop();
        WeatherApi.stop();
        ConsentServer.stop();
    }

    private Host home(boolean consentUp) throws Exception {
        ConfigHost.start();
        WeatherApi.start();
        if (consentUp) ConsentServer.start();
        host.launch().settle(Duration.ofSeconds(10));
        return host.tap("okButton").settle(Duration.ofSeconds(5));
    }

    /**
     * This cast assumes the current activity is MobileMetActivity; it reads consent straight from
     * the app's manager.
     */
    private boolean consented() {
        return ((MobileMetActivity) host.activity()).consentManager.hasUserConsented();
    }

    @Test
    public void acceptAllAtTheFirstStartIsRecordedAndTheSecondStartAsksNoMore() throws Exception {
        home(true);
        assertTrue(host.texts().containsAll(List.of("Manage Preferences", "Accept All", "Reject All")));
        host.tap("Accept All").settle(Duration.ofSeconds(3));

        ConsentServer.Record record = ConsentServer.records().get(0);
        // The referer, customer id and config id are compared together as one list, so a mismatch
        // shows all three at once.
        assertEquals(List.of("mobilemet.localhost", "station", "station-app"), List.of(record.referer(), record.customerId(), record.configId()));
        assertTrue(record.consented().containsAll(List.of("ANALYTICS", "MARKETING", "PERSONALIZATION")));
        assertNull(host.dialog());
        assertTrue(consented());

        // After a relaunch, no dialog and still a single record show the stored choice is reused
        // without asking or recording again.
        host.relaunch().settle(Duration.ofSeconds(15));
        assertTrue(host.activity() instanceof MobileMetActivity);
        assertNull(host.dialog());
        assertEquals(1, ConsentServer.records().size());
    }

    @Test
    public void rejectAllIsRecordedAndPrivacyChoicesSavesTheCategoriesChosenThere() throws Exception {
        home(true).tap("Reject All").settle(Duration.ofSeconds(3));
        List<String> rejected = ConsentServer.records().get(0).consented();
        // Only the absence of the two categories is checked. The test expects hasUserConsented to
        // be true after Reject All as well.
        assertFalse(rejected.contains("ANALYTICS") || rejected.contains("MARKETING"));
        assertTrue(consented());

        host.drawer("Privacy Choices").settle(Duration.ofSeconds(3));
        // Ticks the Analytics row and saves, so the second record, at index 1, must hold Analytics
        // alone of the two.
        host.row("Analytics", "check").tap("Save").settle(Duration.ofSeconds(5));
        List<String> chosen = ConsentServer.records().get(1).consented();
        // The list is passed as the message so a failure shows what was recorded.
        assertTrue(chosen.toString(), chosen.contains("ANALYTICS") && !chosen.contains("MARKETING"));
        assertNull(host.dialog());
    }

    @Test
    public void consentGivenOfflineWaitsAsPendingAndTheRecordWorkerSendsItOnceOnline() throws Exception {
        home(true).network(false).settle(Duration.ofSeconds(1));
        // back from the app's no-internet screen, and past its notice, to the consent screen
        host.back().settle(Duration.ofSeconds(1)).back().settle(Duration.ofSeconds(1)).tap("Accept All").settle(Duration.ofSeconds(3));
        assertTrue(consented());
        // The choice is held locally while offline, but no record has reached the server yet.
        assertTrue(ConsentServer.records().isEmpty());

        // Once the network is back, running the scheduled work sends the pending record.
        host.network(true).settle(Duration.ofSeconds(2)).alarms(false);
        assertTrue(ConsentServer.records().get(0).consented().contains("ANALYTICS"));
    }

    @Test
    public void theDailyConfigSyncFetchesTheConfigAgain() throws Exception {
        home(true).tap("Accept All").settle(Duration.ofSeconds(3));
        // The variant is changed after the first fetch, so only a fetch made by the 24-hour sync
        // can store "one".
        ConsentServer.variant = "one";
        host.alarms(Duration.ofHours(24));
        assertEquals("one", DorrotroPreferences.getInstance(host.app).getVariant());
    }

    @Test
    public void withTheTcfOnAcceptAllWritesTheIabStringsAndPrivacyChoicesListsTheThirdParties() throws Exception {
        ConsentServer.iab = true;
        home(true).tap("Accept All").settle(Duration.ofSeconds(3));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.app);
        // Under the IAB TCF each character of the purpose consents string flags one purpose, so a
        // "1111" prefix means the first four purposes were granted.
        assertTrue(prefs.getString("IABTCF_PurposeConsents", "").startsWith("1111"));
        assertFalse(prefs.getString("IABTCF_TCString", "").isEmpty());

        host.drawer("Privacy Choices").settle(Duration.ofSeconds(3)).tap("Third Parties").settle(Duration.ofSeconds(3));
        assertTrue(host.texts().containsAll(List.of("Google Advertising Products", "Amazon Advertising")));
    }

    @Test
    public void withTheConsentApiDownTheHomePageShowsWithoutTheScreen() throws Exception {
        // With no consent server the start must still reach the home page, with no consent dialog
        // and no consent given.
        home(false);
        assertTrue(host.activity() instanceof MobileMetActivity);
        assertNull(host.dialog());
        assertTrue(host.texts().contains("Currents and Forecast"));
        assertFalse(consented());
    }
}
