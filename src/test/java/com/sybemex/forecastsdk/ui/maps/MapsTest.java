package com.sybemex.forecastsdk.ui.maps;

import static org.junit.Assert.assertTrue;

import com.bradanor.mobilemet.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import confighost.ConfigHost;
import weatherapi.WeatherApi;

import java.io.File;
import java.time.Duration;

/** The weather maps: the Radar page, its products and layers, animation, the home screen's map tile. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    private final Host host = new Host(new File("target/screens/maps"));

    @After
    public void stopServers() throws Exception {
        host.close();
        ConfigHost.stop();
        WeatherApi.stop();
    }

    private Host home() throws Exception {
        ConfigHost.start();
        WeatherApi.start();
        host.launch().settle(Duration.ofSeconds(10));
        return host.tap("okButton").settle(Duration.ofSeconds(7));
    }

    /** The map shown: its camera and layers, as the start command prints it. */
    private String map() {
        return host.maps().get(0);
    }

    @Test
    public void radarPageOpensOnTheSavedPlaceWithRadarAndTheDefaultSecondaryLayer() throws Exception {
        home().tap("currentTempTextView").settle(Duration.ofSeconds(5));
        host.drawer("Radar").settle(Duration.ofSeconds(5));
        assertTrue(map(), map().matches("43\\.07\\d,-89\\.40\\d zoom 9\\.0, layers: tile_layer_C39-0x0302-0 tile_layer_alert-all alert_polygon_fill_\\*×\\d+\\(\\d+\\).*"));
    }

    @Test
    public void liveRadarTileOpensTheRadarPage() throws Exception {
        home();
        assertTrue(map(), map().endsWith("layers: tile_layer_C39-0x0302-0"));
        host.tap("map_transparent_image_view").settle(Duration.ofSeconds(5));
        assertTrue(host.texts().contains("Map layers"));
        assertTrue(map(), map().contains("tile_layer_C39-0x0302-0 tile_layer_alert-all"));
    }
}
