/*
 * Checks that alerts switched on from the Alerts page reach the alerts server. The app first
 * starts with only the config and weather servers up, so accepting the first-start dialog leaves
 * alerts off. Only after that is the alerts server started and the page's checkbox tapped.
 */
package com.sybemex.forecastsdk.ui.baronalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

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

/** The Alerts page's switch: its own class, so that the first start really had no alerts server. */
@RunWith(RobolectricTestRunner.class)
public class AlertsPageTest {

    @After
    public void stopServers() {
        // Every server this class starts is stopped, so the next test class's first start sees
        // none of them.
        ConfigHost.stop();
        WeatherApi.stop();
        AlertsServer.stop();
    }

    @Test
    public void alertsSwitchedOnFromTheAlertsPageReachTheServer() throws Exception {
        ConfigHost.start();
        WeatherApi.start();
        Host host = new Host(new File("target/screens/alertspage")).launch().settle(Duration.ofSeconds(10));
        // Accepting here while the alerts server is down is what leaves alerts off for the page to
        // switch on.
        host.tap("okButton").settle(Duration.ofSeconds(5)); // no alerts server yet, so alerts stay off
        AlertsServer.start();
        host.drawer("Alerts").settle(Duration.ofSeconds(2));
        host.tap("enable_alerts_check_box").settle(Duration.ofSeconds(5));
        assertNull(host.dialog());
        // The first subscriber is the one the checkbox registered, and the server must mark it
        // active.
        assertEquals("active", AlertsServer.subscribers().get(0).status());
        // Once alerts are on, the page no longer shows the switch.
        assertFalse(host.find("enable_alerts_check_box").isShown());
    }
}
