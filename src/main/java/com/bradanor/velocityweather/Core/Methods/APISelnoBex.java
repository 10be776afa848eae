package com.bradanor.velocityweather.Core.Methods;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVectorArray;
import com.bradanor.velocityweather.Core.Parsers.SelnoBex.StormVectorParser;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import common.IntHashCombiner;
import utils.CallbackAdapter;

/**
 * API for Storm Vectors
 */
public class APISelnoBex extends APIBase {
    /**
     * Request StormVector objects from a region
     *
     * @param northWest Coordinate representing the north-west corner of the region, inclusive
     * @param southEast Coordinate representing the south-east corner of the region, exclusive
     * @return StormVectorArrayRequest
     */
    public TextProductRequest<StormVectorArray> getSelnoBex(@NonNull LatLng northWest, @NonNull LatLng southEast) {
        Preconditions.checkNotNull(northWest, "North-West coordinate cannot be null");
        Preconditions.checkNotNull(southEast, "South-East coordinate cannot be null");

        APIParameters params = new APIParameters();

        double west = northWest.longitude;
        double east = southEast.longitude;
        // If a region crosses the 180 / -180 longitude line, we need to behave slightly differently
        if (west > east) {
            // Runs only when the box wraps across the antimeridian. diffLow is how far east lies
            // past -180 and diffUp is how far west lies short of 180, so they measure the two
            // pieces of the box.
            final double diffLow = Math.abs(-180 - east);
            final double diffUp = Math.abs(northWest.longitude - 180);

            // Only one side of the 180 line is requested. For example, west 170 and east -160 give
            // diffLow 20 and diffUp 10, so west becomes -179.999 and the query covers -179.999 to
            // -160.
            if (diffLow > diffUp) {  // keep the larger part, east of the 180 line
                west = -179.999d;
            } else {
                // On a tie, or when the western piece is larger, the box is clipped to end just
                // short of 180 instead.
                east = 179.999d;
            }
        }

        // The longitudes sent are the clipped ones when the box wraps, while the latitudes are
        // always taken from the inputs unchanged.
        params.put("w_lon", Double.toString(west));
        params.put("e_lon", Double.toString(east));
        params.put("n_lat", Double.toString(northWest.latitude));
        params.put("s_lat", Double.toString(southEast.latitude));
        // Every storm vector request in this class sends extended=1.
        params.put("extended", "1");

        return new TextProductRequest<>("reports/stormvector/region", params, new StormVectorParser());
    }

    /**
     * Request StormVector objects from a region around a coordinate.
     *
     * @param coordinate The center point of the region.
     * @param radius     The radius around {@code coordinate} from which you would like to retrieve storm vectors.
     */
    public TextProductRequest<StormVectorArray> getSelnoBex(@NonNull LatLng coordinate, @IntRange(from = 1) int radius) {
        // The @IntRange annotation is not enforced at runtime, so this check is what turns a
        // radius of 0 or less into an error.
        if (radius < 1) {
            CallbackAdapter.throwIllegal("radius can't be < 1");
            // Reached only if throwIllegal returns without throwing, in which case callers get
            // null rather than a request.
            return null;
        }

        // This line both checks the coordinate for null and supplies the parameter map that the
        // following lines fill in.
        APIParameters params = IntHashCombiner.checkedParameters(coordinate, "coordinate cannot be null");
        params.put("lat", Double.toString(coordinate.latitude));
        params.put("lon", Double.toString(coordinate.longitude));
        params.put("radius", Integer.toString(radius));
        params.put("extended", "1");

        // Radius paths have no "reports/" prefix, unlike the region, station and all paths in this
        // class.
        return new TextProductRequest<>("stormvector/radius", params, new StormVectorParser());
    }

    /**
     * Request the latest StormVector objects from all region
     */
    public TextProductRequest<StormVectorArray> getSelnoBex() {
        APIParameters params = new APIParameters();

        params.put("extended", "1");

        return new TextProductRequest<>("reports/stormvector/all.json", params, new StormVectorParser());
    }

    /**
     * Request the latest StormVector objects from an individual station.
     *
     * @param stationName The station name to retrieve reports for
     * @return StormVectorArrayRequest
     */
    public TextProductRequest<StormVectorArray> getSelnoBex(@NonNull String stationName) {
        Preconditions.checkNotNull(stationName, "stationName cannot be null");

        // The station name is put into the path exactly as given, with no escaping.
        String path = "reports/stormvector/station/" + stationName + ".json";

        APIParameters params = new APIParameters();

        params.put("extended", "1");

        return new TextProductRequest<>(path, params, new StormVectorParser());
    }

    /**
     * Request NWS StormVector objects from a region
     *
     * @param northWest Coordinate representing the north-west corner of the region, inclusive
     * @param southSast Coordinate representing the south-east corner of the region, exclusive
     * @return StormVectorArrayRequest
     */
    public TextProductRequest<StormVectorArray> getNWSSelnoBex(@NonNull LatLng northWest, @NonNull LatLng southSast) {
        Preconditions.checkNotNull(northWest, "North-West coordinate cannot be null");
        Preconditions.checkNotNull(southSast, "South-East coordinate cannot be null");

        APIParameters params = new APIParameters();

        double west = northWest.longitude;
        double east = southSast.longitude;
        // If a region crosses the 180 / -180 longitude line, we need to behave slightly differently
        if (west > east) {
            // Same antimeridian clipping as the regular region request: the larger piece of a
            // wrapping box is kept.
            final double diffLow = Math.abs(-180 - east);
            final double diffUp = Math.abs(northWest.longitude - 180);

            if (diffLow > diffUp) {  // keep the larger part, east of the 180 line
                west = -179.999d;
            } else {
                east = 179.999d;
            }
        }

        params.put("w_lon", Double.toString(west));
        params.put("e_lon", Double.toString(east));
        params.put("n_lat", Double.toString(northWest.latitude));
        params.put("s_lat", Double.toString(southSast.latitude));
        params.put("extended", "1");

        return new TextProductRequest<>("reports/stormvector/nws/region", params, new StormVectorParser());
    }

    /**
     * Request the latest NWS StormVector objects from an individual NWS station.
     *
     * @param stationName The station name to retrieve reports for
     * @return StormVectorArrayRequest
     */
    public TextProductRequest<StormVectorArray> getNWSSelnoBex(@NonNull String stationName) {
        Preconditions.checkNotNull(stationName, "stationName cannot be null");

        String path = "reports/stormvector/nws/station/" + stationName + ".json";

        APIParameters params = new APIParameters();
        params.put("extended", "1");

        return new TextProductRequest<>(path, params, new StormVectorParser());
    }

    /**
     * Request NWS StormVector objects from a region around a coordinate.
     *
     * @param coordinate The center point of the region.
     * @param radius     The radius around {@code coordinate} from which you would like to retrieve storm vectors.
     */
    public TextProductRequest<StormVectorArray> getNWSSelnoBex(@NonNull LatLng coordinate, @IntRange(from = 1) int radius) {
        if (radius < 1) {
            CallbackAdapter.throwIllegal("radius can't be < 1");
            return null;
        }

        APIParameters params = IntHashCombiner.checkedParameters(coordinate, "coordinate cannot be null");

        params.put("lat", Double.toString(coordinate.latitude));
        params.put("lon", Double.toString(coordinate.longitude));
        params.put("radius", Integer.toString(radius));
        params.put("extended", "1");

        return new TextProductRequest<>("stormvector/nws/radius", params, new StormVectorParser());
    }

    /**
     * Request the latest NWS StormVector objects from all region
     */
    public TextProductRequest<StormVectorArray> getNWSSelnoBex() {
        APIParameters params = new APIParameters();
        params.put("extended", "1");

        return new TextProductRequest<>("reports/stormvector/nws/all.json", params, new StormVectorParser());
    }

    /**
     * Request BaronStormVector objects from a region
     *
     * @param northWest Coordinate representing the north-west corner of the region, inclusive
     * @param southEast Coordinate representing the south-east corner of the region, exclusive
     * @return StormVectorArrayRequest
     */
    public TextProductRequest<StormVectorArray> getBaronSelnoBex(@NonNull LatLng northWest, @NonNull LatLng southEast) {
        Preconditions.checkNotNull(northWest, "North-West coordinate cannot be null");
        Preconditions.checkNotNull(southEast, "South-East coordinate cannot be null");

        // Unlike the other region requests, the corners go straight to the APIParameters
        // constructor, so no antimeridian clipping happens here.
        APIParameters params = new APIParameters(northWest, southEast);
        params.put("extended", "1");

        return new TextProductRequest<>("reports/stormvector/baron/region", params, new StormVectorParser());
    }

    /**
     * Request Baron StormVector objects from a region around a coordinate.
     *
     * @param coordinate The center point of the region.
     * @param radius     The radius around {@code coordinate} from which you would like to retrieve storm vectors.
     */
    public TextProductRequest<StormVectorArray> getBaronSelnoBex(@NonNull LatLng coordinate, @IntRange(from = 1) int radius) {
        if (radius < 1) {
            CallbackAdapter.throwIllegal("radius can't be < 1");
            return null;
        }

        APIParameters params = IntHashCombiner.checkedParameters(coordinate, "coordinate cannot be null");

        params.put("lat", Double.toString(coordinate.latitude));
        params.put("lon", Double.toString(coordinate.longitude));
        params.put("radius", Integer.toString(radius));
        params.put("extended", "1");

        return new TextProductRequest<>("stormvector/baron/radius", params, new StormVectorParser());
    }

    /**
     * Request the latest Baron StormVector objects from all region
     */
    public TextProductRequest<StormVectorArray> getBaronSelnoBex() {
        APIParameters params = new APIParameters("extended", "1");

        return new TextProductRequest<>("reports/stormvector/baron/all.json", params, new StormVectorParser());
    }

    /**
     * Request the latest Baron StormVector objects from an individual station.
     *
     * @param stationName The station name to retrieve reports for
     * @return StormVectorArrayRequest
     */
    public TextProductRequest<StormVectorArray> getBaronSelnoBex(@NonNull String stationName) {
        Preconditions.checkNotNull(stationName, "stationName cannot be null");

        String path = "reports/stormvector/baron/station/" + stationName + ".json";

        APIParameters params = new APIParameters();
        params.put("extended", "1");

        return new TextProductRequest<>(path, params, new StormVectorParser());
    }

}
