package com.bradanor.mobilemet.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.activities.TabletArticlesActivity;
import com.bradanor.mobilemet.host.Host;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;
import com.bradanor.mobilemet.views.NoInternetActivity;
import com.sybemex.forecastsdk.controllers.BaronForecast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import confighost.ConfigHost;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** The start-up chain, from the launcher to the main screen, its menus and its ways in. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Screens taken during these tests are saved under target/screens/startup.
     */
    private final Host host = new Host(new File("target/screens/startup"));

    @After
    public void stopHost() {
        // Runs even when a test fails, so the config host started in home() does not stay up into
        // the next test.
        host.close();
        ConfigHost.stop();
    }

    /** Launches, waits out the landing page and accepts the terms. */
    private Host home() throws Exception {
        ConfigHost.start();
        host.launch().settle(Duration.ofSeconds(10));
        assertTrue(host.texts().contains("Terms and Conditions"));
        return host.tap("okButton").settle(Duration.ofSeconds(4));
    }

    @Test
    public void firstStartAsksForTheTermsThenShowsTheHomePage() throws Exception {
        home();
        assertEquals(MobileMetActivity.class, host.activity().getClass());
        // The shown title has two leading spaces, and the check has to match them exactly.
        assertTrue(host.texts().contains("  Weather Home"));
    }

    @Test
    public void secondStartGoesStraightToTheMainScreen() throws Exception {
        // The terms were accepted in the first run, so this second launch must not show them
        // again.
        home().relaunch().settle(Duration.ofSeconds(10));
        assertEquals(MobileMetActivity.class, host.activity().getClass());
        assertFalse(host.texts().contains("Terms and Conditions"));
    }

    @Test
    public void aMenuPageOpensAndBackReturnsHome() throws Exception {
        home().drawer("Weather Blog").settle(Duration.ofSeconds(1));
        assertEquals(TabletArticlesActivity.class, host.activity().getClass());
        host.back().settle(Duration.ofSeconds(1));
        assertEquals(MobileMetActivity.class, host.activity().getClass());
        assertTrue(host.texts().contains("  Weather Home"));
    }

    @Test
    public void optionsMenuSettingsHoldAfterARestart() throws Exception {
        // The menu items are named by their id names, and the choices inside them by their shown
        // text.
        home().menu("setUnitPreferences").tap("Metric (°C, m/s)");
        host.menu("setNoteBarPreferences").tap("Current location");
        host.menu("setAutoPlay").tap("Off").settle(Duration.ofSeconds(1));
        host.relaunch().settle(Duration.ofSeconds(10));
        assertEquals(BaronForecast.BSForecastUnits.Metric, BaronForecast.getInstance().getUnits());
        // The test expects 1 once "Current location" has been picked for the note bar.
        assertEquals(1, SybeMexApplication.getInstance().getNoteBarTempMode());
        assertFalse(SybeMexApplication.getInstance().getAutoPlay());
        host.menu("setUnitPreferences");
        assertTrue(host.texts().contains("Metric (°C, m/s)"));
    }

    @Test
    public void aPushNotificationOpensItsPage() throws Exception {
        // openNotification taps the newest notification, which is the one this push just raised.
        home().push(Map.of("type", "std-forecast", "message", "Storm warning")).openNotification();
        host.settle(Duration.ofSeconds(6));
        assertEquals(MobileMetActivity.class, host.activity().getClass());
        assertTrue(host.texts().contains("  Forecast"));
    }

    /** A link to the main screen while it runs goes to its one (singleTask) instance: paused, given the intent, resumed. */
    @Test
    public void aDeepLinkToTheRunningMainScreenOpensItsPage() throws Exception {
        home();
        Intent link = new Intent(host.app, MobileMetActivity.class).putExtra("deepLink", true).putExtra("tab", "STD_FORECAST");
        // The last entry of the stack is the main screen that home() reached.
        host.stack.get(host.stack.size() - 1).pause().newIntent(link).resume();
        host.settle(Duration.ofSeconds(6));
        assertTrue(host.texts().contains("  Forecast"));
    }

    @Test
    public void theNoInternetScreenShowsWhileTheConnectionIsLost() throws Exception {
        home().network(false).settle(Duration.ofSeconds(2));
        assertEquals(NoInternetActivity.class, host.activity().getClass());
        host.network(true).settle(Duration.ofSeconds(2));
        assertEquals(MobileMetActivity.class, host.activity().getClass());
        assertTrue(host.texts().contains("  Weather Home"));
    }

    /** The topmost shown view at this point of the screen: the one a finger would touch, drawn over the others. */
    private static View topmostAt(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // The bounds are half-open: a view at x 0 with width 100 holds x 0 to 99, so x 100 returns
        // null.
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        // Children are tried from last to first because later children are drawn on top, and the
        // first one that covers the point wins.
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View hit = topmostAt(((ViewGroup) v).getChildAt(i), x, y);
            if (hit != null) return hit;
        }
        // This returns v whether or not it is clickable, because the question is what is drawn at
        // the point, not what takes the touch.
        return v;
    }

    /** The home page's weather tile for the default place is inside the window and nothing is drawn over it. */
    private void assertWeatherTileShown() {
        View tile = host.find("root_layout_weather_tile"), window = tile.getRootView();
        assertEquals("Madison", ((TextView) tile.findViewById(R.id.placeNickName)).getText().toString());
        int[] at = new int[2];
        tile.getLocationOnScreen(at);
        // The tile has a size and lies wholly inside the window.
        assertTrue(tile.getWidth() > 0 && tile.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + tile.getWidth() <= window.getWidth() && at[1] + tile.getHeight() <= window.getHeight());
        // For a tile at 0,200 that is 360 by 150 px, the probe point is 180,275.
        View seen = topmostAt(window, at[0] + tile.getWidth() / 2, at[1] + tile.getHeight() / 2);
        while (seen != null && seen != tile) seen = seen.getParent() instanceof View ? (View) seen.getParent() : null;
        assertEquals("nothing covers the tile", tile, seen);
    }

    @Test
    @Config(qualifiers = Host.TABLET)
    public void onATabletTheHomePageShowsTheDefaultPlacesWeatherTile() throws Exception {
        home();
        assertWeatherTileShown();
    }

    @Test
    public void theHomePagesLiveStreamPlaysWithoutCoveringTheTiles() throws Exception {
        home();
        View live = host.find("livestreamView");
        assertTrue(live.isShown() && ((ViewGroup) live).getChildCount() > 0);
        // The failure message prints every player source so that a wrong URL can be seen.
        assertTrue(host.players().toString(), host.players().stream().anyMatch(p -> p.endsWith("/media/live.mp4")));
        assertWeatherTileShown();
    }
}
