/*
 * The contract between the spaghetti plot layers and their data: the loader of the plots, the
 * callback its answer comes through, the presenter that draws them and the adapter that builds the
 * info window of a plot point.
 */
package com.bradanor.velocityweather.Map.Layers.SpaghettiPlots;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlot;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotPoint;

import java.util.List;

public interface SpaghettiPlotsContract {

    interface Loader {
        void getSpaghettiPlots(@NonNull LoadSpaghettiPlotsCallback callback);

        void cancel();
    }

    interface LoadSpaghettiPlotsCallback {
        void onSpaghettiPlotsLoaded(@NonNull List<SpaghettiPlot> spaghettiPlots);

        void onDataNotAvailable();
    }

    interface Presenter {
        void presentSpaghettiPlots(@NonNull List<SpaghettiPlot> plots);

        void removeSpaghettiPlots();
    }

    interface InfoWindowAdapter {
        /**
         * The whole info window of a point, or null for the default frame.
         */
        @Nullable
        View getInfoWindow(@NonNull SpaghettiPlotPoint point);

        /**
         * The contents of the default info window frame, or null for the default contents.
         */
        @Nullable
        View getInfoContents(@NonNull SpaghettiPlotPoint point);
    }
}
