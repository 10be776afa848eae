/*
 * Starts the query parameters of a coordinate request: the coordinate is checked first (a null one throws a
 * NullPointerException with the given message), then an empty APIParameters is returned for the caller to
 * fill with lat, lon and the request's own values.
 */
package helpers;

import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

public final class ParameterHelper {
    private ParameterHelper() {
    }

    public static APIParameters parametersFor(LatLng coordinate, String message) {
        Preconditions.checkNotNull(coordinate, message);
        return new APIParameters();
    }
}
