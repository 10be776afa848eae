/*
 * Weather listener of a location model, with two owners told apart by mode. Mode 0 belongs to the
 * master forecast tile (MasterWeatherConditionView), which adds it to every location it shows: new
 * alerts for the location that is currently visible update the tile's alert icon. Mode 1 belongs
 * to one card (WeatherConditionViewHolder): new current conditions or daily forecasts redraw the
 * card's conditions, and a new hourly forecast redraws its hourly graph, each through a
 * WeatherRefreshRunnable posted to the main thread.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Handler;
import android.os.Looper;

import com.sybemex.forecastsdk.models.BSWeatherLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModelListener;

public final class WeatherListener implements BSWeatherLocationModelListener {

    /**
     * A MasterWeatherConditionView for mode 0, a WeatherConditionViewHolder for mode 1.
     */
    public final Object holder;
    public final int mode;

    public WeatherListener(Object holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public final void didUpdateAlerts(BSWeatherLocationModel model) {
        if (mode == 0) {
            MasterWeatherConditionView tile = (MasterWeatherConditionView) holder;
            // Only the location on screen decides the icon; the view model exists once the tile's
            // view was created.
            if (tile.locationViewModel != null && tile.locationViewModel.isActiveLocation(model)) {
                tile.showAlertIcon(model);
            }
        }
    }

    @Override
    public final void didUpdateCurrentConditions() {
        if (mode == 1) {
            post(new WeatherRefreshRunnable(this, 0));
        }
    }

    @Override
    public final void didUpdateDailyForecast() {
        if (mode == 1) {
            post(new WeatherRefreshRunnable(this, 0));
        }
    }

    @Override
    public final void didUpdateHourlyForecast() {
        if (mode == 1) {
            post(new WeatherRefreshRunnable(this, 1));
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
