package com.bradanor.velocityweather.Core.Methods;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.Astronomy.MoonPhase;
import com.bradanor.velocityweather.Core.Models.Astronomy.SunEvents;
import com.bradanor.velocityweather.Core.Parsers.Astronomy.MoonPhaseParser;
import com.bradanor.velocityweather.Core.Parsers.Astronomy.SunEventsParser;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.Locale;

/**
 * API class used to obtain astronomical data: the moon phase and the sun's daily events.
 */
public class APIAstronomy extends APIBase {

    /**
     * Requests the moon phase at the given time, from reports/astronomy/moon/phase.json.
     *
     * @param date time of interest, sent in UTC
     */
    public TextProductRequest<MoonPhase> getMoonPhase(@NonNull Date date) {
        Preconditions.checkNotNull(date, "date cannot be null");
        APIParameters parameters = new APIParameters();
        parameters.put("utc", getBaronDateFormat(date));

        return new TextProductRequest<>("reports/astronomy/moon/phase.json", parameters, new MoonPhaseParser());
    }

    /**
     * Requests sunrise, sunset, dawn, dusk and solar noon of the day containing the given time at
     * a location, from reports/astronomy/sun/events.json.
     *
     * @param date       time of interest, sent in UTC
     * @param coordinate location of interest
     */
    public TextProductRequest<SunEvents> getSunEvents(@NonNull Date date, @NonNull LatLng coordinate) {
        Preconditions.checkNotNull(date, "date cannot be null");
        Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        APIParameters parameters = new APIParameters();
        parameters.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        parameters.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        parameters.put("utc", getBaronDateFormat(date));

        return new TextProductRequest<>("reports/astronomy/sun/events.json", parameters, new SunEventsParser());
    }
}
