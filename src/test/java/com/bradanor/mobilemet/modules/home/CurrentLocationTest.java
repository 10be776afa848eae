package com.bradanor.mobilemet.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bradanor.mobilemet.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import confighost.ConfigHost;
import weatherapi.WeatherApi;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The current location: the phone's position, named and forecast on the home screen, followed as the phone moves. */
@RunWith(RobolectricTestRunner.class)
public class CurrentLocationTest {
    private final Host host = new Host(new File("target/screens/location"));

    @After
    public void stopServers() {
        ConfigHost.stop();
        WeatherApi.stop();
    }

    private String text(String id) {
        return String.valueOf(((TextView) host.find(id)).getText());
    }

    /** The home tile's weather: what it shows after the place's name, up to the next tile (two nearby places may share a temperature). */
    private List<String> weather() {
        List<String> texts = host.texts();
        return texts.subList(texts.indexOf(text("placeNickName")) + 1, texts.indexOf("Live Radar"));
    }

    @Test
    public void theHomeTileShowsThePositionsPlaceAndWeatherAndFollowsAMove() throws Exception {
        ConfigHost.start();
        WeatherApi.start();
        host.allow("location", true).launch().settle(Duration.ofSeconds(10));
        host.tap("okButton").settle(Duration.ofSeconds(4));
        host.permissions(false).settle(Duration.ofSeconds(1)); // background location, asked once
        host.location(41.88, -87.63).settle(Duration.ofSeconds(5));
        assertEquals("Chicago, IL", text("placeNickName"));
        String chicago = text("currentTempTextView");
        assertTrue(chicago, chicago.matches("-?\\d+º"));
        List<String> chicagoWeather = weather();
        host.menu("Your Locations").settle(Duration.ofSeconds(1));
        assertTrue(host.texts().containsAll(java.util.List.of("Use Current Location", "Default location")));
        host.back().settle(Duration.ofSeconds(1));
        host.location(40.71, -74.0).alarms(true).settle(Duration.ofSeconds(5));
        assertEquals("New York, NY", text("placeNickName"));
        assertNotEquals(chicagoWeather, weather());
    }
}
