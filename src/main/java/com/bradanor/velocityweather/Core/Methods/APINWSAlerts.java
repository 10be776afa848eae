package com.bradanor.velocityweather.Core.Methods;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.NWS.AlertArray;
import com.bradanor.velocityweather.Core.Parsers.NWSAlerts.AlertParser;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * API class used to obtain the National Weather Service alerts in effect at a location.
 */
public class APINWSAlerts extends APIBase {

    /**
     * Requests the alerts whose area contains the coordinate, from reports/alert/point.json.
     *
     * @param coordinate point of interest
     */
    public TextProductRequest<AlertArray> getAlerts(@NonNull LatLng coordinate) {
        Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        APIParameters parameters = new APIParameters();
        parameters.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        parameters.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));

        return new TextProductRequest<>("reports/alert/point.json", parameters, new AlertParser());
    }
}
