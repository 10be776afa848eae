package com.sybemex.forecastsdk.models;

import com.sybemex.forecastsdk.interfaces.CompletionHandler;

/**
 * Adapts a RequestCallback completion into one of BSWeatherLocationModel's refresh-completion
 * methods. The integer kind, fixed at construction, picks the data type. The model and handler are
 * passed through unchanged, along with the error, which the forecast callbacks shown set to null
 * on success.
 */
public final class WeatherRefreshCallback implements BSWeatherModel.RequestCallback {

    /**
     * 0 daily, 1 hourly, 2 sun events, 3 current conditions, 4 UV index, 5 air quality, 6
     * precipitation, 7 today's forecast, 8 moon phase; any other value means alerts.
     */
    public final int kind;

    public final BSWeatherLocationModel model;

    public final CompletionHandler handler;

    public WeatherRefreshCallback(BSWeatherLocationModel model, CompletionHandler handler, int kind) {
        this.kind = kind;
        this.model = model;
        this.handler = handler;
    }

    @Override
    public final void onComplete(Throwable error) {
        // Each case returns right after its call, so exactly one completion method runs per
        // onComplete.
        switch (this.kind) {
            case 0:
                BSWeatherLocationModel.completeDailyForecastRefresh(this.model, this.handler, error);
                return;
            case 1:
                BSWeatherLocationModel.completeHourlyForecastRefresh(this.model, this.handler, error);
                return;
            case 2:
                BSWeatherLocationModel.completeSunEventsRefresh(this.model, this.handler, error);
                return;
            case 3:
                BSWeatherLocationModel.completeCurrentConditionsRefresh(this.model, this.handler, error);
                return;
            case 4:
                BSWeatherLocationModel.completeUvIndexRefresh(this.model, this.handler, error);
                return;
            case 5:
                BSWeatherLocationModel.completeAirQualityRefresh(this.model, this.handler, error);
                return;
            case 6:
                BSWeatherLocationModel.completePrecipitationRefresh(this.model, this.handler, error);
                return;
            case 7:
                BSWeatherLocationModel.completeTodaysForecastRefresh(this.model, this.handler, error);
                return;
            case 8:
                BSWeatherLocationModel.completeMoonPhaseRefresh(this.model, this.handler, error);
                return;
            // Any kind outside 0 to 8 lands here, including negative values, so a wrong code
            // reports an alerts refresh rather than failing.
            default:
                BSWeatherLocationModel.completeAlertsRefresh(this.model, this.handler, error);
                return;
        }
    }
}
