/*
 * Runs the weather-data client against a local API server that is started before each test and
 * stopped after it, with the client pointed at localhost:8081 under a fixed key and secret and in
 * imperial units. Each test builds a request, and fetch turns its callback into a blocking future.
 * Most tests only check how the client parses the server's answers. The URL-signing test also
 * recomputes the HMAC itself. The units test flips the process-wide measurement system, so setup
 * resets it every time.
 */
package com.bradanor.velocityweather.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bradanor.velocityweather.Core.Methods.APISelnoBex;
import com.bradanor.velocityweather.Core.Methods.METARHelper;
import com.bradanor.velocityweather.Core.Models.Astronomy.MoonPhase;
import com.bradanor.velocityweather.Core.Models.Astronomy.SunEvents;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecastArray;
import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecastArray;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.PlacemarkArray;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.UTCOffset;
import com.bradanor.velocityweather.Core.Models.NWS.AlertArray;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Models.Observation.ConditionArray;
import com.bradanor.velocityweather.Core.Models.Observation.EarthquakeArray;
import com.bradanor.velocityweather.Core.Models.Observation.LightningStrikeArray;
import com.bradanor.velocityweather.Core.Models.PointQuery.NumericPointQuery;
import com.bradanor.velocityweather.Core.Models.PointQuery.PointQuery;
import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVector;
import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVectorArray;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCyclone;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCycloneArray;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.google.android.gms.maps.model.LatLng;

import com.bradanor.mobilemet.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weatherapi.WeatherApi;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The weather-data client's rules: URL signing, values and units, and each parser family on the API's answers. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest {
    /**
     * The query point for every location-based request; the city search and the nearest METAR
     * lookup are made relative to it.
     */
    private static final LatLng MADISON = new LatLng(43.07, -89.40);

    @Before
    public void startApi() throws Exception {
        // Host routing is prepared before the server starts, so the client's calls reach the local
        // API.
        Host.routeStandIns();
        WeatherApi.start();
        // The base URL must end in /v1/, because signURL appends the key and the path directly
        // after it.
        SDKConfiguration.setAPIHosts(List.of("http://localhost:8081/v1/"));
        // The server checks signatures against this key and secret; the signing test shows a
        // different secret being refused.
        SDKConfiguration.setSharedAccessKeyAndSecret("stationkey", "stationprivatesecret");
        // measurementSystem is static, so it is reset here; without this, the Metric switch in the
        // units test would carry into later tests.
        SDKConfiguration.measurementSystem = SDKConfiguration.Measurement.Imperial;
    }

    @After
    public void stopApi() {
        // Stopping frees the port for the next test's start.
        WeatherApi.stop();
    }

    /** Runs a request and waits for its answer; an error answer fails with that error. */
    private static <T> T fetch(TextProductRequest<T> request) throws Exception {
        // The callback completes the future exactly once, with either the response or the error,
        // so get below sees whichever comes first.
        CompletableFuture<T> answer = new CompletableFuture<>();
        request.executeAsync(new APICallback<T>() {
            @Override
            public void onResponse(T response) {
                answer.complete(response);
            }

            @Override
            public void onError(Error error) {
                // get wraps this in an ExecutionException whose cause is the Error; the
                // refused-signature assertion depends on that.
                answer.completeExceptionally(error);
            }
        });
        // A request with no callback within 20 seconds fails with a TimeoutException instead of
        // hanging the suite.
        return answer.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void signedUrlsCarryTheTimeAndTheHmacOfKeyAndTime() throws Exception {
        // signURL puts the key as the first path segment, then appends ts and sig after the given
        // parameters.
        String url = SDKConfiguration.getAPIClient().signURL("http://host/v1/", "reports/metar/nearest", new APIParameters("lat", "43.07"));
        Matcher m = Pattern.compile("http://host/v1/stationkey/reports/metar/nearest\\?lat=43.07&ts=(\\d+)&sig=(.+)").matcher(url);
        assertTrue(url, m.matches());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("stationprivatesecret".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // The signature is HMAC-SHA1 over "key:ts" with the secret, in URL-safe Base64. For ts
        // 1234, the signed text is "stationkey:1234".
        String expected = Base64.getUrlEncoder().encodeToString(mac.doFinal(("stationkey:" + m.group(1)).getBytes(StandardCharsets.UTF_8)));
        assertEquals(expected, m.group(2));
        // ts is in seconds, not milliseconds, and must be within 5 seconds of now.
        assertTrue(Math.abs(Long.parseLong(m.group(1)) - System.currentTimeMillis() / 1000) < 5);

        // A URL signed with another secret is refused, and the request ends in onError.
        SDKConfiguration.setSharedAccessKeyAndSecret("stationkey", "wrongsecret");
        // The server rejects the bad signature, onError fires, and fetch throws with the Error as
        // the cause.
        Exception refused = assertThrows(Exception.class, () -> fetch(VelocityWeatherAPI.astronomy().getMoonPhase(new Date())));
        assertTrue(String.valueOf(refused.getCause()), refused.getCause() instanceof Error);
    }

    @Test
    public void valuesConvertToTheMeasurementSystemAndAbsentOnesAreNull() {
        // A NaN value or a null unit builds no DataValue at all.
        assertNull(DataValue.build(Double.NaN, "C"));
        assertNull(DataValue.build(3, null));

        DataValue temperature = DataValue.build(20, "C");
        // getValue takes the metric unit and then the imperial unit, and picks one by
        // measurementSystem: 20 °C becomes 20×9/5+32 = 68 °F.
        assertEquals(68, temperature.getValue(Units.Celsius, Units.Fahrenheit), 1e-9);
        DataValue wind = DataValue.build(10, "m/s");
        // 10 m/s × 2.23694 ≈ 22.37 mph.
        assertEquals(22.37, wind.getValue(Units.MeterPerSecond, Units.MilePerHour), 0.01);
        SDKConfiguration.measurementSystem = SDKConfiguration.Measurement.Metric;
        assertEquals(20, temperature.getValue(Units.Celsius, Units.Fahrenheit), 1e-9);
        // Under Metric, the metric argument is used: 10 m/s × 3.6 = 36 km/h.
        assertEquals(36, wind.getValue(Units.KilometerPerHour, Units.MilePerHour), 1e-9);

        // Units the client doesn't know can't be converted, and are shown as sent.
        DataValue share = DataValue.build(40, "%");
        // An unknown unit cannot be converted, but toString still prints the raw number.
        assertThrows(IllegalArgumentException.class, () -> share.getValue(Units.Celsius, Units.Fahrenheit));
        assertTrue(share.toString(Units.Celsius, Units.Fahrenheit).startsWith("40"));
        // Units of another quantity aren't converted either.
        assertThrows(IllegalArgumentException.class, () -> temperature.getValue(Units.Meter, Units.Foot));
    }

    @Test
    public void forecastsGiveOneEntryPerDayAndPerHour() throws Exception {
        // Asks for 5 days; the answer must hold exactly 5, each with its maximum at or above its
        // minimum in source units.
        DailyForecastArray days = fetch(VelocityWeatherAPI.pointForecast().getPointForecastBasic(MADISON, 5));
        assertEquals(5, days.size());
        for (int i = 0; i < days.size(); i++) {
            DailyForecast day = days.get(i);
            assertTrue(day.temperatureMax.getSourceValue() >= day.temperatureMin.getSourceValue());
        }
        HourlyForecastArray hours = fetch(VelocityWeatherAPI.pointForecast().getPointForecastHourly(MADISON, null, 12));
        assertEquals(12, hours.size());
        // Consecutive hourly entries begin 3,600,000 ms apart.
        assertEquals(3600_000, hours.get(1).validBegin.getTime() - hours.get(0).validBegin.getTime());
        assertNotNull(hours.get(0).temperature);
    }

    @Test
    public void observationsParseConditionsStrikesAndQuakes() throws Exception {
        Condition metar = fetch(METARHelper.getMETAR(MADISON));
        assertNotNull(metar.station);
        assertNotNull(metar.temperature);
        assertTrue(metar.weatherCodeText != null && !metar.weatherCodeText.isEmpty());
        ConditionArray cwop = fetch(VelocityWeatherAPI.observation().getCWOP(MADISON, 200));
        // The 200 passed with MADISON must yield more than one station.
        assertTrue(cwop.size() > 1);
        LightningStrikeArray strikes = fetch(VelocityWeatherAPI.observation().getLightningStrikes());
        // Strikes may be empty; only a parsed array is required.
        assertNotNull(strikes);
        EarthquakeArray quakes = fetch(VelocityWeatherAPI.observation().getEarthquakes());
        assertFalse(quakes.isEmpty());
    }

    @Test
    public void placesAndTimesParseFromGeocodeAndAstronomy() throws Exception {
        PlacemarkArray cities = fetch(VelocityWeatherAPI.geocode().getCities("Chicago", MADISON));
        assertEquals("Chicago", cities.get(0).city);
        // The first city must be Chicago, within 0.2° of latitude 41.9.
        assertEquals(41.9, cities.get(0).coordinate.latitude, 0.2);
        UTCOffset offset = fetch(VelocityWeatherAPI.geocode().getUTCOffset(MADISON, new Date()));
        assertNotNull(offset.timeZone);
        SunEvents sun = fetch(VelocityWeatherAPI.astronomy().getSunEvents(new Date(), MADISON));
        assertTrue(sun.riseTime.before(sun.setTime));
        MoonPhase moon = fetch(VelocityWeatherAPI.astronomy().getMoonPhase(new Date()));
        // Illumination is a percentage, so it must lie from 0 to 100.
        double lit = moon.illuminated.getSourceValue();
        assertTrue(lit >= 0 && lit <= 100);
        AlertArray alerts = fetch(VelocityWeatherAPI.nwsAlerts().getAlerts(MADISON));
        assertNotNull(alerts);
    }

    @Test
    public void stormVectorsHaveColoursAndCyclonesPairWithTheirCones() throws Exception {
        StormVectorArray vectors = fetch(new APISelnoBex().getSelnoBex());
        assertFalse(vectors.isEmpty());
        // Every vector type the server sends must have a nonzero colour in Resources.vectorColors.
        for (StormVector vector : vectors) assertTrue(vector.type, Resources.vectorColors.get(vector.type) != 0);
        TropicalCycloneArray cyclones = fetch(VelocityWeatherAPI.tropical().getTropicalCyclones(0));
        assertFalse(cyclones.isEmpty());
        // Each cyclone must carry a non-empty forecast cone.
        for (TropicalCyclone cyclone : cyclones) assertFalse(cyclone.name, cyclone.conePoints.isEmpty());
    }

    @Test
    public void pointQueriesGiveTheProductValueAtThePoint() throws Exception {
        PointQuery rain = fetch(VelocityWeatherAPI.pointQuery().getPointQuery("precip-totalaccum-1hr", "Standard-Mercator", new Date(), MADISON));
        DataValue inches = ((NumericPointQuery) rain).value;
        // Under imperial, the value in inches equals the source value, so the server sends this
        // product in inches.
        assertEquals(inches.getSourceValue(), inches.getValue(Units.Centimeter, Units.Inch), 1e-9);
    }
}
