/*
 * Geocoding with completion callbacks on the main thread: the places at a coordinate, and the
 * places matching a text in one of three modes. Modes 0 (suggestions while typing) and 1 (the
 * chosen suggestion) search addresses; mode 2, the fallback when an address search finds nothing,
 * searches city names. Results are ranked by closeness to the bias coordinate. onComplete receives
 * only non-empty results; an empty result or a failed request calls onDataNotAvailable.
 */
package com.bradanor.velocityweather.Utilities;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.PlacemarkArray;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.google.android.gms.maps.model.LatLng;

public final class Geocoder {
    /**
     * The mode that searches city names; 0 (suggestions while typing) and 1 (a chosen suggestion)
     * search addresses.
     */
    private static final int MODE_CITY = 2;

    /**
     * Receives the outcome of a geocoding request on the main thread.
     */
    public interface OnGeocodeCompletionCallback {
        /**
         * Called with at least one place, best match first.
         */
        void onComplete(@NonNull PlacemarkArray result);

        /**
         * Called when nothing was found or the request failed.
         */
        void onDataNotAvailable();
    }

    private Geocoder() {
    }

    /**
     * Looks up the places at a coordinate, nearest first.
     *
     * @return the running request, which can be cancelled
     */
    @NonNull
    public static TextProductRequest<PlacemarkArray> reverseGeocodeCoordinate(@NonNull LatLng coordinate,
                                                                             @NonNull OnGeocodeCompletionCallback callback) {
        TextProductRequest<PlacemarkArray> request = VelocityWeatherAPI.geocode().reverseGeocode(coordinate);
        request.executeAsync(new CompletionAdapter(callback));
        return request;
    }

    /**
     * Looks up the places matching a text.
     *
     * @param text     the text typed or chosen
     * @param callback receives the places
     * @param mode     0 or 1 to search addresses, 2 ({@link #MODE_CITY}) to search city names
     * @param bias     coordinate the results are ranked by closeness to
     * @return the running request, which can be cancelled
     */
    @NonNull
    public static TextProductRequest<PlacemarkArray> geocodeAddressLocationString(@NonNull String text,
                                                                                 @NonNull OnGeocodeCompletionCallback callback,
                                                                                 int mode, @NonNull LatLng bias) {
        TextProductRequest<PlacemarkArray> request = mode == MODE_CITY
                ? VelocityWeatherAPI.geocode().getCities(text, bias)
                : VelocityWeatherAPI.geocode().getAddresses(text, bias);
        request.executeAsync(new CompletionAdapter(callback));
        return request;
    }

    /**
     * Turns the request's outcome into the completion callback's two cases.
     */
    private static final class CompletionAdapter implements UIThreadAPICallback<PlacemarkArray> {
        @NonNull private final OnGeocodeCompletionCallback callback;

        CompletionAdapter(@NonNull OnGeocodeCompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(PlacemarkArray response) {
            if (response == null || response.isEmpty()) {
                callback.onDataNotAvailable();
            } else {
                callback.onComplete(response);
            }
        }

        @Override
        public void onError(Error error) {
            callback.onDataNotAvailable();
        }
    }
}
