package com.bradanor.velocityweather.Core.Methods;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.PlacemarkArray;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.UTCOffset;
import com.bradanor.velocityweather.Core.Parsers.Miscellaneous.PlacemarkParser;
import com.bradanor.velocityweather.Core.Parsers.Miscellaneous.PlacemarkParserV2;
import com.bradanor.velocityweather.Core.Parsers.Miscellaneous.UTCOffsetParser;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * API class used for geocoding: places by name, address or coordinate, the cities inside an area,
 * and the UTC offset of a location.
 */
public class APIGeocode extends APIBase {

    /**
     * Requests the cities inside a polygon, from reports/geocode/city/polygon.json. The polygon
     * parameter lists the vertices as "lon,lat" pairs separated by ';', in the given order.
     *
     * @param polygon vertices of the area
     */
    public TextProductRequest<PlacemarkArray> getCities(@NonNull List<LatLng> polygon) {
        Preconditions.checkNotNullOrEmpty(polygon, "polygon cannot be null or empty");
        StringBuilder vertices = new StringBuilder();
        for (LatLng vertex : polygon) {
            if (vertices.length() > 0) {
                vertices.append(';');
            }
            vertices.append(String.format(Locale.US, "%.5f,%.5f", vertex.longitude, vertex.latitude));
        }
        APIParameters parameters = new APIParameters("polygon", vertices.toString());

        return new TextProductRequest<>("reports/geocode/city/polygon.json", parameters, new PlacemarkParser());
    }

    /**
     * Requests the time zone and UTC offset of a location at the given time, from
     * reports/geocode/utc_offset.json.
     *
     * @param coordinate location of interest
     * @param date       time of interest (daylight saving depends on it), sent in UTC
     */
    public TextProductRequest<UTCOffset> getUTCOffset(@NonNull LatLng coordinate, @NonNull Date date) {
        Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
        Preconditions.checkNotNull(date, "date cannot be null");
        APIParameters parameters = coordinateParameters(coordinate);
        parameters.put("utc", getBaronDateFormat(date));

        return new TextProductRequest<>("reports/geocode/utc_offset.json", parameters, new UTCOffsetParser());
    }

    /**
     * Requests the places at a coordinate, nearest first, from reports/geocode/reverse.json.
     */
    public TextProductRequest<PlacemarkArray> reverseGeocode(@NonNull LatLng coordinate) {
        Preconditions.checkNotNull(coordinate, "coordinate cannot be null");

        return new TextProductRequest<>("reports/geocode/reverse.json", coordinateParameters(coordinate), new PlacemarkParser());
    }

    /**
     * Requests the addresses matching a text, ranked by closeness to the bias coordinate, from
     * reports/geocode/address.json.
     */
    public TextProductRequest<PlacemarkArray> getAddresses(@NonNull String location, @NonNull LatLng bias) {
        Preconditions.checkNotNull(location, "location cannot be null");
        Preconditions.checkNotNull(bias, "bias cannot be null");
        APIParameters parameters = new APIParameters("location", location);
        parameters.put("lat", String.format(Locale.US, "%.5f", bias.latitude));
        parameters.put("lon", String.format(Locale.US, "%.5f", bias.longitude));

        return new TextProductRequest<>("reports/geocode/address.json", parameters, new PlacemarkParserV2());
    }

    /**
     * Requests the cities whose name matches a text, ranked by closeness to the bias coordinate,
     * from reports/geocode/city.json.
     */
    public TextProductRequest<PlacemarkArray> getCities(@NonNull String name, @NonNull LatLng bias) {
        Preconditions.checkNotNull(name, "name cannot be null");
        Preconditions.checkNotNull(bias, "bias cannot be null");
        APIParameters parameters = new APIParameters("name", name);
        parameters.put("lat", String.format(Locale.US, "%.5f", bias.latitude));
        parameters.put("lon", String.format(Locale.US, "%.5f", bias.longitude));

        return new TextProductRequest<>("reports/geocode/city.json", parameters, new PlacemarkParser());
    }

    @NonNull
    private static APIParameters coordinateParameters(@NonNull LatLng coordinate) {
        APIParameters parameters = new APIParameters();
        parameters.put("lat", String.format(Locale.US, "%.5f", coordinate.latitude));
        parameters.put("lon", String.format(Locale.US, "%.5f", coordinate.longitude));
        return parameters;
    }
}
