/*
 * Launches the app through Host with the config host running and reads back the lines
 * Host.analytics() has collected, so each assertion checks a logged line rather than app state.
 */
package com.bradanor.mobilemet.Controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradanor.mobilemet.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import confighost.ConfigHost;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The app's analytics, as Firebase Analytics logs what it is handed, and the About dialog's opt-out switch. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Host host = new Host(new File("target/screens/analytics"));

    /**
     * Both the Host and the config host are stopped after every test, so the next test starts from
     * a fresh launch.
     */
    @After
    public void stopHost() {
        host.close();
        ConfigHost.stop();
    }

    @Test
    public void pagesAreLoggedUntilTheAboutSwitchTurnsAnalyticsOff() throws Exception {
        ConfigHost.start();
        host.launch().settle(Duration.ofSeconds(10));
        host.tap("okButton").settle(Duration.ofSeconds(5));
        // Only the first page's screen view is checked here, and only by its text among all the
        // logged lines.
        assertTrue(Host.analytics().contains("Logging screen view with name, class: null, TiledHomeFragment"));

        host.menu("About").tap("switchview").back();
        // The count is taken after the switch is turned off, so index logged - 1 is the last line
        // logged before the Forecast and Home visits. Requiring the tail from there to be exactly
        // the measurement-disabled line proves that line came last and that the two page visits
        // logged nothing.
        int logged = Host.analytics().size();
        host.drawer("Forecast").settle(Duration.ofSeconds(2));
        host.drawer("Home").settle(Duration.ofSeconds(2));
        List<String> after = Host.analytics();
        assertEquals(List.of("Setting app measurement enabled (FE): false"), after.subList(logged - 1, after.size()));
    }
}
