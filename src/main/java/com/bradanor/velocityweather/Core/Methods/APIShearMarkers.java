package com.bradanor.velocityweather.Core.Methods;

import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.ShearMarkerArray;
import com.bradanor.velocityweather.Core.Parsers.ShearMarkerParser;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * API class used to obtain shear marker data
 */
public class APIShearMarkers extends APIBase {
    /**
     * @param startDate optional UTC time to request markers from
     * @return request for all shear markers
     */
    public TextProductRequest<ShearMarkerArray> getShearMarkers(@Nullable Date startDate) {
        APIParameters p = new APIParameters();
        // A null start date leaves "from" out, so the request asks for all markers with no lower
        // time bound.
        if (startDate != null) {
            // The time is truncated to the hour in UTC, e.g. 09:59 UTC becomes "…T09Z", so markers
            // from earlier in that hour are included.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH'Z'", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            String timeString = df.format(startDate);
            p.put("from", timeString);
        }

        return new TextProductRequest<>("reports/shear_marker/all", p, new ShearMarkerParser());
    }

    /**
     * @return request for all shear markers
     */
    public TextProductRequest<ShearMarkerArray> getShearMarkers() {
        return getShearMarkers(null);
    }

}
