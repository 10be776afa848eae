/*
 * Launches the app with the config host and BrazeServer running, taps okButton, and then checks
 * two things on the home page: that the welcome card's text sits after the last Live Radar text,
 * and that tapping the card sends a view intent to the card's link. The @After method closes the
 * host and stops both servers after each test.
 */
package com.bradanor.mobilemet.modules.home.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bradanor.mobilemet.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import braze.BrazeServer;
import confighost.ConfigHost;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The home page's Braze tile, after the map tile: the content cards Braze's stand-in made for this phone. */
@RunWith(RobolectricTestRunner.class)
public class BrazeTest {
    private final Host host = new Host(new File("target/screens/braze"));

    @After
    public void stopHost() {
        host.close();
        ConfigHost.stop();
        BrazeServer.stop();
    }

    @Test
    public void theBrazeTileShowsTheCardsAndACardOpensItsLink() throws Exception {
        ConfigHost.start();
        BrazeServer.start();
        host.launch().settle(Duration.ofSeconds(10));
        host.tap("okButton").settle(Duration.ofSeconds(5));
        List<String> texts = host.texts();
        // The card's first position is compared with the radar tile's last, so the card must
        // follow every Live Radar text. A missing card gives -1, which always fails.
        assertTrue(texts.indexOf("Welcome to MobileMet") > texts.lastIndexOf("Live Radar"));

        host.tap("Welcome to MobileMet").settle(Duration.ofSeconds(1));
        // The newest entry in host.outside is taken as the intent that the card's tap sent.
        Intent link = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("http://localhost:8085/cards/welcome-"));
    }
}
