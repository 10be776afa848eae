/*
 * Checks the banner ad units on the home and forecast pages and the interstitial gate held by
 * RCValues, with the config and weather servers running. banners() walks the view tree depth first
 * from the window's decor view and collects each AdView's adUnitId, read by reflection, so the
 * list follows layout order. The second test changes pages through the drawer and then reads the
 * gate's config, ad and counters.
 */
package com.bradanor.mobilemet.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.bradanor.mobilemet.host.Host;
import com.google.android.gms.ads.AdView;
import com.sybemex.forecastsdk.ui.forecast.BSForecastFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import confighost.ConfigHost;
import weatherapi.WeatherApi;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Banners and the interstitial gate, with ui.json's ad keys and the ad service's stand-in, which has no ads to fill. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String BANNER = "ca-app-pub-0000000000000000/0000000001";
    private final Host host = new Host(new File("target/screens/ads"));

    @After
    public void stopHost() {
        host.close();
        ConfigHost.stop();
        WeatherApi.stop();
    }

    private Host home() throws Exception {
        ConfigHost.start();
        WeatherApi.start();
        host.launch().settle(Duration.ofSeconds(10));
        return host.tap("okButton").settle(Duration.ofSeconds(5));
    }

    /** The ad units of the banners on the screen. */
    private List<String> banners() {
        List<String> out = new ArrayList<>();
        banners(host.activity().getWindow().getDecorView(), out);
        return out;
    }

    private static void banners(View v, List<String> out) {
        // AdView is itself a ViewGroup, so after it is recorded its children are still searched.
        if (v instanceof AdView) out.add(ReflectionHelpers.getField(v, "adUnitId"));
        // The instanceof test sits in the loop condition, so a leaf view runs the loop zero times
        // and recursion stops there.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) banners(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void theAdTileAndTheForecastPageShowTheConfiguredBanner() throws Exception {
        home();
        // A one-element list fails both when no banner is found and when a second banner appears.
        assertEquals(List.of(BANNER), banners());
        host.tap("currentTempTextView").settle(Duration.ofSeconds(3));
        assertTrue(host.texts().contains("Daily"));
        assertEquals(List.of(BANNER), banners());
    }

    @Test
    public void pageChangesPassTheInterstitialGateWhenNoAdFills() throws Exception {
        home().drawer("Forecast").settle(Duration.ofSeconds(2));
        host.drawer("Home").settle(Duration.ofSeconds(2));
        host.drawer("Forecast").settle(Duration.ofSeconds(2));
        assertTrue(host.texts().contains("Daily"));
        RCValues gate = RCValues.getInstance();
        // Views-based with a frequency of 5 is the config that the counters below are judged
        // against.
        assertTrue(gate.interstitialConfig.isViewsBased());
        assertEquals(5, gate.interstitialConfig.frequencyValue);
        // No ad has shown, so the gate ignores its frequency: each page view shows at once and restarts the count.
        assertNull(gate.interstitialAd);
        assertTrue(gate.ignoreFrequency);
        // Three drawer changes were made, so a count of 1 shows that the last view restarted the
        // counter rather than adding to it.
        assertEquals(1, gate.interstitialViewAttemptCount);
    }
}
