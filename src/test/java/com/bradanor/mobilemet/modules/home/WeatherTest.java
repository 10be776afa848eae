package com.bradanor.mobilemet.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bradanor.mobilemet.host.Host;
import com.sybemex.forecastsdk.ui.locations.BSLocationsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alerts.AlertsServer;
import confighost.ConfigHost;
import weatherapi.WeatherApi;

import java.io.File;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The weather jobs: the home screen's forecast tile, the forecast page, units and place search, from the weather API. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private final Host host = new Host(new File("target/screens/weather"));

    @After
    public void stopServers() {
        host.close();
        ConfigHost.stop();
        WeatherApi.stop();
        AlertsServer.stop();
    }

    /** Starts with the weather API up or down and accepts the terms. */
    private Host home(boolean weatherApi) throws Exception {
        ConfigHost.start();
        if (weatherApi) WeatherApi.start();
        host.launch().settle(Duration.ofSeconds(10));
        // Seven seconds gives the first forecast time to arrive after the terms are accepted.
        return host.tap("okButton").settle(Duration.ofSeconds(7));
    }

    private String text(String id) {
        // This throws if nothing has this id or if the view is not a TextView, so a missing view
        // fails the test at once.
        return String.valueOf(((TextView) host.find(id)).getText());
    }

    /** Searches the place through the API, picks its suggestion and saves it, back on the home screen. */
    private Host addPlace(String typed, String suggestion) {
        host.menu("Your Locations").settle(Duration.ofSeconds(1));
        host.tap("Add Location").settle(Duration.ofSeconds(1));
        host.type("autoCompleteEditText", typed);
        host.tap(suggestion).settle(Duration.ofSeconds(1));
        // The first Done saves the pick and returns to the places list, where the saved place must
        // be shown.
        host.menu("Done").settle(Duration.ofSeconds(5));
        assertTrue(host.texts().contains(suggestion));
        // The second Done leaves the list for the home screen.
        return host.menu("Done").settle(Duration.ofSeconds(5));
    }

    @Test
    public void forecastTileShowsTheSavedPlacesCurrentConditions() throws Exception {
        home(true);
        assertEquals("Madison", text("placeNickName"));
        // The actual text is the failure message; a match needs an optional minus sign, digits and
        // then º.
        assertTrue(text("currentTempTextView"), text("currentTempTextView").matches("-?\\d+º"));
        assertTrue(text("currentWindValue"), text("currentWindValue").endsWith(" mph"));
    }

    @Test
    public void forecastPageShowsDailyAndHourlyForecastsAndOtherValuesForASecondPlace() throws Exception {
        home(true);
        addPlace("Chica", "Chicago, IL 60601").tap("currentTempTextView").settle(Duration.ofSeconds(5));
        host.tap("Daily").settle(Duration.ofSeconds(3));
        List<String> madison = host.texts();
        // each day listed with its date (its label, Today, Tonight or Tomorrow, depends on the hour)
        assertTrue(madison.toString(), madison.stream().anyMatch(t -> t.matches("\\d{4}-\\d{2}-\\d{2}")));
        host.tap("Hourly").settle(Duration.ofSeconds(1));
        assertTrue(host.texts().stream().anyMatch(t -> t.matches("\\d{1,2}(am|pm)")));
        // Daily is tapped first so the next page opens on the same list, then the swipe moves on
        // to the second place.
        host.tap("Daily").swipe(false).settle(Duration.ofSeconds(5));
        List<String> chicago = host.texts();
        assertTrue(chicago.stream().anyMatch(t -> t.startsWith("Chicago, IL 60601")));
        // Everything after the Daily header is compared, so any difference in length or content
        // between the two places passes.
        assertNotEquals(madison.subList(madison.indexOf("Daily") + 1, madison.size()), chicago.subList(chicago.indexOf("Daily") + 1, chicago.size()));
    }

    @Test
    public void metricUnitsChangeTheShownValues() throws Exception {
        home(true);
        int fahrenheit = Integer.parseInt(text("currentTempTextView").replace("º", ""));
        host.menu("Units").tap("Metric (°C, m/s)").settle(Duration.ofSeconds(5));
        int celsius = Integer.parseInt(text("currentTempTextView").replace("º", ""));
        // The product is an int, but dividing by 9.0 keeps the fraction: 50 °F gives 18 * 5 / 9.0
        // = 10.0, and 9 °C to 11 °C would pass.
        assertEquals((fahrenheit - 32) * 5 / 9.0, celsius, 1.5);
        assertTrue(text("currentWindValue"), text("currentWindValue").endsWith(" m/s"));
    }

    @Test
    public void placeSearchThroughTheApiOffersAndSavesPlaces() throws Exception {
        home(true).menu("Your Locations").settle(Duration.ofSeconds(1));
        host.tap("Add Location").settle(Duration.ofSeconds(1));
        host.type("autoCompleteEditText", "New");
        List<String> offered = host.texts();
        // The API has to offer more than one place starting with "New".
        assertTrue(offered.toString(), offered.stream().filter(t -> t.startsWith("New")).count() > 1);
        // The last text on the screen is the one picked and then looked for after saving.
        host.tap(offered.get(offered.size() - 1)).settle(Duration.ofSeconds(1));
        host.menu("Done").settle(Duration.ofSeconds(5));
        assertEquals(BSLocationsActivity.class, host.activity().getClass());
        assertTrue(host.texts().contains(offered.get(offered.size() - 1)));
    }

    @Test
    public void withTheWeatherApiDownTheTileAndPageShowNoValues() throws Exception {
        home(false);
        // With no forecast, the tile shows "---" in place of a temperature.
        assertEquals("---", text("currentTempTextView"));
        host.tap("currentTempTextView").settle(Duration.ofSeconds(3));
        assertTrue(host.texts().contains("Feels like ---"));
    }

    /** Each label of this form listed after the header, with the value that follows it (that hour's or day's temperature). */
    private static Map<String, String> listed(List<String> texts, String header, String label) {
        Map<String, String> out = new LinkedHashMap<>();
        // When the header is missing, indexOf gives -1, so i starts at 0 and the loop never runs;
        // stopping at size - 1 makes i + 1 always valid. For [Show Hourly, 3pm, 45º, 4pm, 44º] the
        // result is {3pm=45º, 4pm=44º}.
        for (int i = texts.indexOf(header) + 1; i > 0 && i < texts.size() - 1; i++) {
            // putIfAbsent keeps the first value of a repeated label.
            if (texts.get(i).matches(label)) out.putIfAbsent(texts.get(i), texts.get(i + 1));
        }
        return out;
    }

    @Test
    public void forecastPageOpenedFromAPushListsThePlacesHoursAndDaysAsFromTheTile() throws Exception {
        AlertsServer.start();
        home(true).tap("currentTempTextView").settle(Duration.ofSeconds(5));
        List<String> fromTile = host.texts();
        host.push(Map.of("type", "std-forecast", "message", "Cold front")).openNotification();
        List<String> fromPush = host.settle(Duration.ofSeconds(6)).texts();
        // the same hours and days under the same labels (read a moment later, a list may have moved on by an hour or a day)
        for (String[] list : new String[][] {{"Show Hourly", "\\d{1,2}(am|pm)"}, {"NEXT 7 DAYS", "[A-Z][a-z]{2}"}}) {
            Map<String, String> tile = listed(fromTile, list[0], list[1]), push = listed(fromPush, list[0], list[1]);
            // Only labels present in both readings are compared.
            push.keySet().retainAll(tile.keySet());
            // At least two shared labels are needed, so that an empty or one-item overlap cannot
            // pass.
            assertTrue(fromTile + "\n" + fromPush, push.size() > 1);
            push.forEach((label, value) -> assertEquals(label, tile.get(label), value));
        }
    }
}
