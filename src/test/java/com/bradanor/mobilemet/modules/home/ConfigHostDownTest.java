package com.bradanor.mobilemet.modules.home;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradanor.mobilemet.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** A first start that can't reach the config host: its own class, so no earlier download is cached in the process. */
@RunWith(RobolectricTestRunner.class)
public class ConfigHostDownTest {

    @Test
    public void theAppStartsOnItsDefaultPages() {
        Host host = new Host(new File("target/screens/hostdown")).launch().settle(Duration.ofSeconds(10));
        host.tap("okButton").settle(Duration.ofSeconds(3));
        assertTrue(host.texts().contains("  Forecast"));
        assertNull(host.find("Weather Home"));
    }
}
