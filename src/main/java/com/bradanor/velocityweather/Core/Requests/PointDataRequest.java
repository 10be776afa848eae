/*
 * Requests the value of a map product at one coordinate and time, from
 * point/{productCode}/{productConfig}/{time}.json?lat=..&lon=..; the response's data object is
 * parsed into a numeric, text or vector PointQuery named after the product code. The optional
 * fifth argument is sent as valid_time: its only callers that set it (the app's air quality and UV
 * index queries) pass the valid time of a forecast product, whose path time is then the issue time,
 * the same scheme the product tile URLs use.
 */
package com.bradanor.velocityweather.Core.Requests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.PointQuery.PointQuery;
import com.bradanor.velocityweather.Core.Parsers.PointQuery.PointQueryParser;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Point data request; see {@link TextProductRequest} for execution and delivery.
 */
public class PointDataRequest extends TextProductRequest<PointQuery> {

    /**
     * @param productCode   product code, e.g. "air-quality-index"
     * @param productConfig product configuration, e.g. "Standard-Mercator"
     * @param time          time of the product instance in UTC
     * @param modelConfig   optional valid time of a forecast product, sent as valid_time
     * @param coordinate    point to get the data for
     */
    public PointDataRequest(@NonNull String productCode, @NonNull String productConfig, @NonNull String time,
                            @Nullable String modelConfig, @NonNull LatLng coordinate) {
        super(String.format(Locale.US, "point/%s/%s/%s.json", productCode, productConfig, time),
                buildParameters(modelConfig, coordinate), new PointQueryParser(productCode));
    }

    @NonNull
    private static APIParameters buildParameters(@Nullable String modelConfig, @NonNull LatLng coordinate) {
        APIParameters parameters = new APIParameters();
        parameters.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        parameters.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        if (modelConfig != null) {
            parameters.put("valid_time", modelConfig);
        }
        return parameters;
    }
}
