/*
 * The contract between the storm vector (SelnoBex) layers and their data: the loader that fetches
 * the vectors and the cities inside a vector's fan, the callbacks its answers come through, and
 * the adapter that builds a vector's info window.
 */
package com.bradanor.velocityweather.Map.Layers.SelnoBex;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVector;

import java.util.List;

public interface SelnoBexLayerContract {

    interface Loader {
        /**
         * Loads the latest storm vectors of all sites.
         */
        void getSelnoBex(@NonNull LoadSelnoBexCallback callback);

        /**
         * Loads the latest storm vectors of one NEXRAD site, or of all sites when it is null.
         */
        void getSelnoBex(@Nullable String site, @NonNull LoadSelnoBexCallback callback);

        /**
         * Stops the requests still running; their callbacks are not called.
         */
        void cancel();

        /**
         * Loads the cities inside the vector's fan.
         */
        void requestCities(@NonNull StormVector vector, @NonNull LoadCitiesCallback callback);
    }

    interface LoadSelnoBexCallback {
        void onSelnoBexLoaded(List<StormVector> selnoBex);

        void onDataNotAvailable();
    }

    interface LoadCitiesCallback {
        void onCitiesLoaded(StormVector vector, List<Placemark> placemarks);

        void onDataNotAvailable();
    }

    interface InfoWindowAdapter {
        /**
         * The whole info window of a vector, or null for the default frame.
         */
        @Nullable
        View getInfoWindow(StormVector vector);

        /**
         * The contents of the default info window frame, or null for the default contents.
         */
        @Nullable
        View getInfoContents(StormVector vector);
    }
}
