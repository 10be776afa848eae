/*
 * Entry point of the weather-data API: each method returns the API class of one group of
 * endpoints, whose methods build the requests. The API classes hold no state, so one shared
 * instance of each is handed out.
 */
package com.bradanor.velocityweather.Core;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Methods.APIAstronomy;
import com.bradanor.velocityweather.Core.Methods.APIGeocode;
import com.bradanor.velocityweather.Core.Methods.APIMiscellaneous;
import com.bradanor.velocityweather.Core.Methods.APINWSAlerts;
import com.bradanor.velocityweather.Core.Methods.APIObservation;
import com.bradanor.velocityweather.Core.Methods.APIPointForecast;
import com.bradanor.velocityweather.Core.Methods.APIPointQuery;
import com.bradanor.velocityweather.Core.Methods.APITropical;

/**
 * Static facade over the API classes.
 */
public final class VelocityWeatherAPI {
    private static final APIObservation observation = new APIObservation();
    private static final APIPointForecast pointForecast = new APIPointForecast();
    private static final APIPointQuery pointQuery = new APIPointQuery();
    private static final APITropical tropical = new APITropical();
    private static final APINWSAlerts nwsAlerts = new APINWSAlerts();
    private static final APIAstronomy astronomy = new APIAstronomy();
    private static final APIGeocode geocode = new APIGeocode();
    private static final APIMiscellaneous miscellaneous = new APIMiscellaneous();

    private VelocityWeatherAPI() {
    }

    /** Observations: METARs, CWOPs, buoys, ships, earthquakes, lightning, storm reports. */
    @NonNull
    public static APIObservation observation() {
        return observation;
    }

    /** Daily and hourly point forecasts. */
    @NonNull
    public static APIPointForecast pointForecast() {
        return pointForecast;
    }

    /** Values of map products at a point. */
    @NonNull
    public static APIPointQuery pointQuery() {
        return pointQuery;
    }

    /** Tropical cyclones, cone forecasts, histories, hurricane hunters and spaghetti plots. */
    @NonNull
    public static APITropical tropical() {
        return tropical;
    }

    /** National Weather Service alerts. */
    @NonNull
    public static APINWSAlerts nwsAlerts() {
        return nwsAlerts;
    }

    /** Moon phase and sun events. */
    @NonNull
    public static APIAstronomy astronomy() {
        return astronomy;
    }

    /** Geocoding, cities in an area and UTC offsets. */
    @NonNull
    public static APIGeocode geocode() {
        return geocode;
    }

    /** The bundled sensor list. */
    @NonNull
    public static APIMiscellaneous miscellaneous() {
        return miscellaneous;
    }
}
