package com.bradanor.velocityweather.Core.Methods;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Parsers.Observation.ConditionParser;
import com.bradanor.velocityweather.Core.Requests.METARRequest;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import common.IntHashCombiner;

/**
 * Helper class for getting METAR data
 */
public class METARHelper {

    /**
     * Get the closest metar at a given coordinate within a given range
     * @param coordinate Coordinate of interest
     * @param searchRadius How far out to look from the given coordinate
     * @return A METARRequest that can be executed to return the closest metar to the given coordinate.
     */
    public static METARRequest<Condition> getMETAR(@NonNull LatLng coordinate, float searchRadius) {
        APIParameters parameters = IntHashCombiner.checkedParameters(coordinate, "coordinate cannot be null");
        // Locale.US makes sure the decimal separator is a dot whatever the device locale is. Five
        // decimals means, for example, 35.1 is sent as "35.10000".
        parameters.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        parameters.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        // The absolute value makes a negative radius search the same distance as the positive one.
        parameters.put("radius", String.format(Locale.US, "%.5f", Math.abs(searchRadius)));

        return new METARRequest<>("reports/metar/radius", parameters, new ConditionParser());
    }

    /**
     * Get the closest metar at a given coordinate within a default searchRadius
     * @param coordinate Coordinate of interest
     * @return A METARRequest that can be executed to return the closest metar to the given coordinate.
     */
    public static METARRequest<Condition> getMETAR(@NonNull LatLng coordinate) {
        APIParameters parameters = IntHashCombiner.checkedParameters(coordinate, "coordinate cannot be null");
        parameters.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        parameters.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));

        // This overload uses fixed defaults, a within_radius of 500 and a max_age of 360, and asks
        // the nearest endpoint rather than the radius one.
        parameters.put("within_radius", "500");
        parameters.put("max_age", "360");

        return new METARRequest<>("reports/metar/nearest", parameters, new ConditionParser());
    }

    /**
     * Get the closest metar at a given coordinate within a given search time
     * @param coordinate Coordinate of interest
     * @param searchTimeHours How long in the past we should search for a metar
     * @return A METARRequest that can be executed to return the closest metar to the given coordinate.
     */
    public static METARRequest<Condition> getMETAR(@NonNull LatLng coordinate, int searchTimeHours) {
        APIParameters parameters = IntHashCombiner.checkedParameters(coordinate, "coordinate cannot be null");
        parameters.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        parameters.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));

        // searchTimeHours goes out unchecked as max_age, and this overload sends no radius.
        parameters.put("max_age", String.valueOf(searchTimeHours));

        return new METARRequest<>("reports/metar/nearest", parameters, new ConditionParser());
    }
}
