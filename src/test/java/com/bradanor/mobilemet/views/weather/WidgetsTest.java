/*
 * Adds each home-screen widget type on a phone placed at Chicago with location allowed. It checks
 * the place and values each widget shows, how they follow a move and an alarm run, what a tap
 * opens, and the temperature notification in the status bar. home() starts the servers, grants
 * location before launch, passes false to the background-location prompt and sets the location.
 * widget() picks, among widgetTexts() keys of the form provider#number, the entry with the highest
 * number as the provider's newest widget.
 */
package com.bradanor.mobilemet.views.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradanor.mobilemet.host.Host;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import confighost.ConfigHost;
import weatherapi.WeatherApi;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Home-screen widgets and the temperature in the status bar, on a phone at Chicago that allows location. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Twelve providers: current, days and hours forecasts and a map, each in small, midi and big
     * sizes.
     */
    private static final List<String> PROVIDERS = List.of("SmallForecastCurrentWidget", "MidiForecastCurrentWidget", "BigForecastCurrentWidget",
            "SmallForecastDaysWidget", "MidiForecastDaysWidget", "BigForecastDaysWidget", "SmallForecastHoursWidget", "MidiForecastHoursWidget",
            "BigForecastHoursWidget", "SmallMapWidget", "MidiMapWidget", "BigMapWidget");
    private final Host host = new Host(new File("target/screens/widgets"));

    @After
    public void stopServers() {
        host.close();
        ConfigHost.stop();
        WeatherApi.stop();
    }

    private Host home() throws Exception {
        ConfigHost.start();
        WeatherApi.start();
        host.allow("location", true).launch().settle(Duration.ofSeconds(10));
        host.tap("okButton").settle(Duration.ofSeconds(4));
        host.permissions(false); // background location, asked once
        return host.location(41.88, -87.63).settle(Duration.ofSeconds(5));
    }

    /** The texts of the newest widget of this provider. */
    private List<String> widget(String provider) {
        // The number after # is parsed and compared as an int, so widget 10 ranks above widget 9.
        // orElseThrow fails the test when the provider has no widget.
        return host.widgetTexts().entrySet().stream().filter(e -> e.getKey().startsWith(provider + "#"))
                .max(java.util.Comparator.comparing(e -> Integer.parseInt(e.getKey().substring(e.getKey().indexOf('#') + 1)))).orElseThrow().getValue();
    }

    @Test
    public void eachWidgetShowsTheCurrentLocationOrAPlaceFoundForIt() throws Exception {
        home();
        for (String provider : PROVIDERS) {
            host.widget(provider).tap("add_widget_button").settle(Duration.ofSeconds(3));
            // The provider is the assertion message, so a failure names the widget.
            assertEquals(provider, "Chicago, IL", widget(provider).get(0));
            host.widget(provider).tap("choose_location_button").settle(Duration.ofSeconds(1));
            host.tap("enterNewLocation").settle(Duration.ofSeconds(1));
            // A partial name brings up suggestions, and the full Houston entry is then tapped from
            // them.
            host.type("autoCompleteEditText", "Hou");
            host.tap("Houston, TX 77002").settle(Duration.ofSeconds(1));
            host.tap("add_widget_button").settle(Duration.ofSeconds(3));
            List<String> houston = widget(provider);
            assertEquals(provider, "Houston, TX 77002", houston.get(0));
            // Map widgets skip the temperature check. The others must show a whole number,
            // optionally negative, followed by º.
            assertTrue(provider + " " + houston, provider.endsWith("MapWidget") || houston.stream().anyMatch(t -> t.matches("-?\\d+º")));
        }
        // Each of the 12 providers is added twice, at Chicago and then at Houston, which gives 24
        // widgets.
        assertEquals(24, host.widgetTexts().size());
    }

    @Test
    public void alarmsFollowTheMoveAndATapOpensThePageTheWidgetNames() throws Exception {
        home();
        host.widget("MidiForecastCurrentWidget").tap("add_widget_button").settle(Duration.ofSeconds(3));
        host.widget("SmallMapWidget").tap("add_widget_button").settle(Duration.ofSeconds(3));
        List<String> chicago = widget("MidiForecastCurrentWidget");
        // After the move to New York the alarms are run, and both widget kinds must then show the
        // new place.
        host.home().location(40.71, -74.0).alarms(true).settle(Duration.ofSeconds(5));
        assertEquals("New York, NY", widget("MidiForecastCurrentWidget").get(0));
        // The Chicago texts were kept from before the move, so this checks that the whole widget
        // changed, not only its first line.
        assertFalse(chicago.equals(widget("MidiForecastCurrentWidget")));
        assertEquals(host.widgetTexts().toString(), "New York, NY", widget("SmallMapWidget").get(0));
        host.tapWidget("SmallMapWidget").settle(Duration.ofSeconds(6));
        assertEquals(MobileMetActivity.class, host.activity().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("  Map"));
    }

    @Test
    public void aWidgetLeftAtItsConfigScreenIsNotAdded() throws Exception {
        home();
        // Leaving the configuration screen with back, without tapping add, must leave no widget in
        // widgetTexts().
        host.widget("BigForecastDaysWidget").back();
        host.settle(Duration.ofSeconds(1));
        assertTrue(host.widgetTexts().isEmpty());
    }

    @Test
    public void theStatusBarShowsTheTemperatureFollowsUnitsGoesWhenOffAndReturnsAfterBoot() throws Exception {
        home().menu("setNoteBarPreferences").tap("Current location").settle(Duration.ofSeconds(2));
        int fahrenheit = temperature();
        host.menu("setUnitPreferences").tap("Metric (°C, m/s)").settle(Duration.ofSeconds(2));
        host.alarms(true).settle(Duration.ofSeconds(3)); // the status bar follows at its next refresh
        // Both readings are whole numbers, hence the tolerance of 1 degree. For example, 42 °F
        // gives (42-32)*5/9.0 ≈ 5.56, and a shown 6 is within it.
        assertEquals((fahrenheit - 32) * 5 / 9.0, temperature(), 1.0);
        host.menu("setNoteBarPreferences").tap("Off").settle(Duration.ofSeconds(1));
        assertTrue(host.notificationTexts().isEmpty());
        host.menu("setNoteBarPreferences").tap("Current location").settle(Duration.ofSeconds(1));
        // With Current location chosen again, the notification must be back after boot, and the
        // count of 1 checks there is exactly one.
        host.boot().settle(Duration.ofSeconds(3));
        assertEquals(1, host.notificationTexts().size());
    }

    /** The temperature the status-bar notification shows ("Current Location | Mostly clear, 41"). */
    private int temperature() {
        List<String> shown = host.notificationTexts();
        // Exactly one notification is required, with the list as the failure message.
        assertEquals(shown.toString(), 1, shown.size());
        // The number is the text after the last ", ", so "…clear, 41" gives 41. A decimal or a
        // unit suffix would throw NumberFormatException.
        return Integer.parseInt(shown.get(0).substring(shown.get(0).lastIndexOf(", ") + 2));
    }
}
