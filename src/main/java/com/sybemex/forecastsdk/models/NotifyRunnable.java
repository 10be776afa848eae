/*
 * Runnable that fires one of BSWeatherLocationModel's will-update or did-update dispatch methods
 * for a model. The integer kind, fixed at construction, selects which event fires. This lets a
 * single class carry any of these notifications wherever a Runnable is accepted.
 */
package com.sybemex.forecastsdk.models;

public final class NotifyRunnable implements Runnable {

    /**
     * The codes are not grouped: will-update events are 1, 2, 3, 5, 6, 7, 8, 12, 16 and 17.
     * Did-update events are 0, 4, 9, 10, 11, 13, 14 and 15, with any other value meaning
     * precipitation did-update.
     */
    public final int kind;

    public final BSWeatherLocationModel model;

    public NotifyRunnable(BSWeatherLocationModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void run() {
        // Alerts has only a will-update code here (5); the other data types each have a
        // will-update and a did-update code.
        switch (this.kind) {
            case 0:
                BSWeatherLocationModel.dispatchDidUpdateCurrentConditions(this.model);
                return;
            case 1:
                BSWeatherLocationModel.dispatchWillUpdatePrecipitation(this.model);
                return;
            case 2:
                BSWeatherLocationModel.dispatchWillUpdateHourlyForecast(this.model);
                return;
            case 3:
                BSWeatherLocationModel.dispatchWillUpdateCurrentConditions(this.model);
                return;
            case 4:
                BSWeatherLocationModel.dispatchDidUpdateAirQuality(this.model);
                return;
            case 5:
                BSWeatherLocationModel.dispatchWillUpdateAlerts(this.model);
                return;
            case 6:
                BSWeatherLocationModel.dispatchWillUpdateUvIndex(this.model);
                return;
            case 7:
                BSWeatherLocationModel.dispatchWillUpdateAirQuality(this.model);
                return;
            case 8:
                BSWeatherLocationModel.dispatchWillUpdateTodaysForecast(this.model);
                return;
            case 9:
                BSWeatherLocationModel.dispatchDidUpdateDailyForecast(this.model);
                return;
            case 10:
                BSWeatherLocationModel.dispatchDidUpdateUvIndex(this.model);
                return;
            case 11:
                BSWeatherLocationModel.dispatchDidUpdateHourlyForecast(this.model);
                return;
            case 12:
                BSWeatherLocationModel.dispatchWillUpdateSunEvents(this.model);
                return;
            case 13:
                BSWeatherLocationModel.dispatchDidUpdateMoonPhase(this.model);
                return;
            case 14:
                BSWeatherLocationModel.dispatchDidUpdateTodaysForecast(this.model);
                return;
            case 15:
                BSWeatherLocationModel.dispatchDidUpdateSunEvents(this.model);
                return;
            case 16:
                BSWeatherLocationModel.dispatchWillUpdateDailyForecast(this.model);
                return;
            case 17:
                BSWeatherLocationModel.dispatchWillUpdateMoonPhase(this.model);
                return;
            // Any unlisted value, including 18 or a negative number, dispatches the precipitation
            // did-update event.
            default:
                BSWeatherLocationModel.dispatchDidUpdatePrecipitation(this.model);
                return;
        }
    }
}
