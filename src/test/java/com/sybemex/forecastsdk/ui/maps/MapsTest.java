/*
 * Tests the Radar page and the home screen's map tile through Host. The map's state is read from
 * host.maps() text: the camera followed by "layers:" and each layer's name with feature counts,
 * which features parses. layers drives the layer screen, tapAt and tapFeature turn map coordinates
 * into screen taps, and frame reads the animation time label. WeatherApi.failing is static, so the
 * test that sets it relies on stopServers to clear it.
 */
package com.sybemex.forecastsdk.ui.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradanor.mobilemet.host.Host;
import com.mapbox.geojson.Point;
import com.mapbox.maps.MapView;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.ScreenCoordinate;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alerts.AlertsServer;
import confighost.ConfigHost;
import weatherapi.WeatherApi;

import java.io.File;
import java.time.Duration;

/** The weather maps: the Radar page, its products and layers, animation, the home screen's map tile. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    /**
     * A new Host is built for each test instance, under its own screens directory.
     */
    private final Host host = new Host(new File("target/screens/maps"));

    @After
    public void stopServers() throws Exception {
        host.close();
        ConfigHost.stop();
        WeatherApi.stop();
        // Clearing this keeps a failing route from breaking later tests in the same process.
        WeatherApi.failing = null;
        AlertsServer.stop();
    }

    /**
     * These are the labels on the layer screen, in the same order as their layer ids in
     * SEVERE_LAYERS.
     */
    private static final String[] SEVERE = {"Lightning", "Storm Vectors", "NWS Storm Vectors", "Shear Markers", "Tropical", "Earthquakes", "Buoys", "Sensors"};

    /** Opens the Radar page's layer screen, picks the primary product (null: keeps it) and toggles these secondary ones. */
    private Host layers(String primary, String... secondary) {
        Duration moment = Duration.ofMillis(500);
        host.menu("Map layers").settle(moment);
        // Tapping a primary product replaces the current one; null keeps it.
        if (primary != null) host.tap(primary).settle(moment);
        host.tap("Secondary Overlay").settle(moment);
        // Each tap toggles a layer, so passing a name a second time turns it off again.
        for (String name : secondary) host.tap(name).settle(moment);
        // Going back applies the choices, and the 5-second settle lets the newly on layers load
        // their features.
        return host.back().settle(Duration.ofSeconds(5));
    }

    /** The number of features the map's layers of this name show, -1 without such a layer. */
    private int features(String layer) {
        // The layer name is quoted, so a * is taken literally. An optional ×n gives how many
        // layers share the name, and group 2 is the feature count. For example, "
        // alert_polygon_fill_*×3(12)" yields 12.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(" " + java.util.regex.Pattern.quote(layer) + "(×\\d+)?\\((\\d+)\\)").matcher(map());
        return m.find() ? Integer.parseInt(m.group(2)) : -1;
    }

    private Host home() throws Exception {
        ConfigHost.start();
        WeatherApi.start();
        host.launch().settle(Duration.ofSeconds(10));
        // The 7-second settle lets the home screen's map tile load.
        return host.tap("okButton").settle(Duration.ofSeconds(7));
    }

    /** The map shown: its camera and layers, as the start command prints it. */
    private String map() {
        // Only the first map is read; that is the home tile or the Radar page's map.
        return host.maps().get(0);
    }

    @Test
    public void radarPageOpensOnTheSavedPlaceWithRadarAndTheDefaultSecondaryLayer() throws Exception {
        home().tap("currentTempTextView").settle(Duration.ofSeconds(5));
        host.drawer("Radar").settle(Duration.ofSeconds(5));
        // The camera must be on the saved place at zoom 9, with the layers in this order: the
        // primary tile, the alert tile, then the alert polygons.
        assertTrue(map(), map().matches("43\\.07\\d,-89\\.40\\d zoom 9\\.0, layers: tile_layer_C39-0x0302-0 tile_layer_alert-all alert_polygon_fill_\\*×\\d+\\(\\d+\\).*"));
    }

    @Test
    public void liveRadarTileOpensTheRadarPage() throws Exception {
        home();
        // The home tile shows the primary tile layer alone.
        assertTrue(map(), map().endsWith("layers: tile_layer_C39-0x0302-0"));
        host.tap("map_transparent_image_view").settle(Duration.ofSeconds(5));
        assertTrue(host.texts().contains("Map layers"));
        assertTrue(map(), map().contains("tile_layer_C39-0x0302-0 tile_layer_alert-all"));
    }

    private static final String[] SEVERE_LAYERS = {"LIGHTNINGS_LAYER_ID", "baron_storm_vector_titles_layer", "nws_storm_vector_titles_layer", "shear_markers_layer",
            "tropical_cyclones_points", "EARTHQUAKES_LAYER_ID", "buoy_unclustered_layer", "SENSOR_LAYER_ID", "alert_polygon_fill_*"};

    @Test
    public void layerSelectionSwitchesThePrimaryProductAndTurnsSevereLayersOnAndOff() throws Exception {
        home().drawer("Radar").settle(Duration.ofSeconds(5));
        layers("Satellite", SEVERE);
        assertTrue(map(), map().contains("layers: tile_layer_C09-0x0331-0 tile_layer_alert-all"));
        // Each severe layer must be present with at least one feature.
        for (String layer : SEVERE_LAYERS) assertTrue(layer + " in " + map(), features(layer) > 0);
        // Moving the map to where no sensors exist empties the sensor layer, but the layer stays,
        // so the count is 0 rather than -1.
        host.mapMove(30, -150, 9).settle(Duration.ofSeconds(3)); // the sensors in view before go, and there are none to fetch
        assertEquals(map(), 0, features("SENSOR_LAYER_ID"));
        String[] all = java.util.Arrays.copyOf(SEVERE, SEVERE.length + 1);
        all[SEVERE.length] = "Watches and Warnings";
        // The same severe labels plus Watches and Warnings toggle everything off again, including
        // the alert polygons.
        layers(null, all);
        for (String layer : SEVERE_LAYERS) assertTrue(layer + " in " + map(), features(layer) == -1);
        // What remains is the primary tile followed by a mapbox layer.
        assertTrue(map(), map().contains("layers: tile_layer_C09-0x0331-0 mapbox"));
    }

    @Test
    public void aLayerWhoseRequestFailsLeavesTheOthersShown() throws Exception {
        // Set before the app starts, so every earthquake request from this session fails.
        WeatherApi.failing = "reports/earthquake";
        home().drawer("Radar").settle(Duration.ofSeconds(5));
        layers(null, "Earthquakes", "Buoys");
        // Zero or -1 passes: the failed layer may be empty or never added.
        assertTrue(map(), features("EARTHQUAKES_LAYER_ID") <= 0);
        // The other layers must load regardless of the failed earthquake request.
        assertTrue(map(), features("buoy_unclustered_layer") > 0 && features("alert_polygon_fill_*") > 0);
        assertTrue(map(), map().contains("layers: tile_layer_C39-0x0302-0 tile_layer_alert-all"));
    }

    /** The time of the animation frame the bar shows. */
    private String frame() {
        // Matches a label such as "Mon 3:45 PM"; returns null when no frame time is shown.
        return host.texts().stream().filter(t -> t.matches("\\w{3} \\d{1,2}:\\d{2} [AP]M")).findFirst().orElse(null);
    }

    @Test
    public void animationPlaysPausesAndSteps() throws Exception {
        home().drawer("Radar").settle(Duration.ofSeconds(5));
        java.util.Set<String> played = new java.util.HashSet<>();
        host.tap("Play");
        // Eight samples 500 ms apart; playing must show more than two different frame times.
        for (int i = 0; i < 8; i++) { host.settle(Duration.ofMillis(500)); played.add(frame()); };
        assertTrue(played.toString(), played.size() > 2);
        host.tap("Pause").settle(Duration.ofSeconds(1));
        String paused = frame();
        host.settle(Duration.ofSeconds(3));
        // While paused, the frame stays the same for 3 seconds.
        assertTrue(paused.equals(frame()));
        host.seek(90);
        String stepped = frame();
        host.seek(10);
        // Seeking to 90 and then to 10 must give two different frames, both different from the
        // paused one.
        assertTrue(stepped, !stepped.equals(paused) && !stepped.equals(frame()));
        assertTrue(map(), map().contains("ID_ANIMATION_LAYER_ID"));
    }

    /** Moves the map to the first feature of the layer and taps it; the texts then shown. */
    private java.util.List<String> tapFeature(String layerId) {
        MapboxMap map = host.mapViews().get(0).getMapboxMap();
        // Takes the first feature of the layer's GeoJSON source; the cast assumes a Point
        // geometry.
        Point p = (Point) ((GeoJsonSource) map.getSource(map.getLayer(layerId).getSourceId())).getFeatures().get(0).geometry();
        return tapAt(p.latitude(), p.longitude()).texts();
    }

    /** Moves the map there and taps that point. */
    private Host tapAt(double latitude, double longitude) {
        MapView view = host.mapViews().get(0);
        // The camera moves to zoom 7 first, so the pixel is computed for the view as it will be
        // tapped.
        host.mapMove(latitude, longitude, 7);
        // Converts the coordinate to a pixel in the map view. Adding the view's screen offset then
        // gives a screen tap point: a pixel at (540, 800) in a view at (0, 210) becomes (540,
        // 1010).
        ScreenCoordinate at = view.getMapboxMap().pixelForCoordinate(Point.fromLngLat(longitude, latitude));
        int[] screen = new int[2];
        view.getLocationOnScreen(screen);
        return host.mapTap(screen[0] + (float) at.getX(), screen[1] + (float) at.getY());
    }

    @Test
    public void tappingAStormVectorAnEarthquakeAndATropicalPointShowsTheirValues() throws Exception {
        home().drawer("Radar").settle(Duration.ofSeconds(5));
        layers(null, "Storm Vectors", "Earthquakes", "Tropical");
        // the vector's type, first in its title, selects the values listed: the severe types give VIL, BTI and shear
        java.util.List<String> vector = tapFeature("baron_storm_vector_titles_layer");
        // A title that starts with one of these severe types selects the longer listing, which
        // includes BTI and shear; other types show an "at" line before VIL.
        boolean severe = vector.stream().anyMatch(t -> t.matches("(Tornado High|Tornado Low|High winds|Extreme Hail|Hail) \".*"));
        assertTrue(vector.toString(), vector.stream().anyMatch(t -> t.matches(severe ? "(?s)Max [\\d.]+ dBZ\nVIL [\\d.]+ kg/m2\nBTI [\\d.]+\nShear Rate .*"
                : "(?s)Max [\\d.]+ dBZ\nat .*VIL [\\d.]+ kg/m2.*")));
        assertTrue(tapFeature("EARTHQUAKES_LAYER_ID").stream().anyMatch(t -> t.matches("(?s)Magnitude: \\d\\.\\d\nDepth: \\d+ mi.*")));
        assertTrue(tapFeature("tropical_cyclones_points").stream().anyMatch(t -> t.matches("(?s)Category: .*\nWind Speed: \\d+ mph.*")));
    }

    private static boolean onServer(String label) {
        java.util.List<AlertsServer.Subscriber> subscribers = AlertsServer.subscribers();
        // True when the latest subscriber holds a place with this label.
        return subscribers.get(subscribers.size() - 1).locations().stream().anyMatch(p -> p.label().equals(label));
    }

    @Test
    public void aPlaceTappedOnTheMapIsSavedUnderItsName() throws Exception {
        // The alerts server is started before home, so places saved from the map reach it.
        AlertsServer.start();
        home().drawer("Radar").settle(Duration.ofSeconds(5));
        // Tapping Chicago's coordinates brings up its name, which is tapped to open the option to
        // save it.
        tapAt(41.88, -87.63).tap("Chicago, IL").settle(Duration.ofSeconds(1));
        host.tap("Save location").settle(Duration.ofSeconds(5));
        assertTrue(onServer("Chicago, IL"));
        host.drawer("Home").settle(Duration.ofSeconds(3));
        host.menu("Your Locations").settle(Duration.ofSeconds(1));
        host.tap("Add Location").settle(Duration.ofSeconds(1));
        // Add Location offers picking from the map; the first Done confirms the tapped point, and
        // the second saves it.
        host.tap("from_map_layout").settle(Duration.ofSeconds(3));
        tapAt(29.76, -95.37).menu("Done").settle(Duration.ofSeconds(3));
        host.menu("Done").settle(Duration.ofSeconds(5));
        assertTrue(host.texts().contains("Houston, TX") && onServer("Houston, TX"));
    }
}
