/*
 * Location model that owns one BSWeatherModel for its coordinate and uuid, forwards weather
 * getters to it, and runs batched refreshes of chosen weather types. A refresh call posts a
 * will-update event for each requested type, starts that type's refresh on the weather model, and
 * counts each completion callback against the number requested. When the count reaches the total,
 * it clears the refreshing flag and calls the optional CompletionHandler. Listener events are
 * posted to a main-looper Handler and delivered to a copy of the listener list. Coordinate,
 * location and uuid changes on the base model are copied into the weather model, so later
 * refreshes use current values.
 */
package com.sybemex.forecastsdk.models;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Astronomy.MoonPhase;
import com.bradanor.velocityweather.Core.Models.Astronomy.SunEvents;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecast;
import com.bradanor.velocityweather.Core.Models.NWS.Alert;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Models.PointQuery.PointQuery;
import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.models.Legacy.BSLocationModel_v1;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.IntHashCombiner;

public class BSWeatherLocationModel extends BSCoreLocationModel {

    //listeners
    private List<BSWeatherLocationModelListener> weatherListeners = new ArrayList<>();
    /**
     * Set true when a refresh with valid coordinates starts. Set false when the completion count
     * reaches the requested total.
     */
    private boolean refreshingWeather = false;
    /**
     * Bound to the main looper, so every listener callback runs on the main thread whatever thread
     * the weather model completes on. Posts run in the order they were queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the fetched weather data. It is created in each constructor from the base model's
     * coordinate and uuid, and afterwards it is updated through setCoordinate and onKeyChanged
     * rather than replaced.
     */
    private final BSWeatherModel weather;

    /**
     * Main constructor. The base class stores the fields first, so the weather model can be built
     * from the stored coordinate and uuid.
     */
    public BSWeatherLocationModel(LatLng coordinate, String id, String country, String state, String description) {
        super(coordinate, id, country, state, description);
        weather = new BSWeatherModel(getCoordinate(), getUuid());
    }

    /**
     * Passes country as both the country and the state argument of the main constructor.
     */
    public BSWeatherLocationModel(double lat, double lng, String id, String country, String description) {
        this(new LatLng(lat, lng), id, country, country, description);
    }

    /**
     * Coordinate-only model: id, country, state and description are all null.
     */
    public BSWeatherLocationModel(double lat, double lng) {
        this(lat, lng, null, null, null);
    }

    /**
     * Used during Gson deserialization. The base class restores its fields from the JSON object
     * first, so the weather model is built from the restored coordinate and uuid.
     */
    public BSWeatherLocationModel(JsonObject jsonObject, JsonDeserializationContext jsonDeserializationContext) {
        super(jsonObject, jsonDeserializationContext);
        weather = new BSWeatherModel(getCoordinate(), getUuid());

    }

    /**
     * Builds from a legacy v1 location. The weather model starts empty and is keyed by the
     * coordinate and uuid the base class copied.
     */
    public BSWeatherLocationModel(BSLocationModel_v1 v1Loc) {
        super(v1Loc);
        weather = new BSWeatherModel(getCoordinate(), getUuid());
    }

    /**
     * Recreates the list if it is null, then adds the listener only if no equal listener is
     * already present. Adding the same listener twice still gives one callback per event.
     */
    public void addWeatherListener(BSWeatherLocationModelListener listener) {
        if (weatherListeners == null) {
            weatherListeners = new ArrayList<>();
        }

        if (!weatherListeners.contains(listener)) {
            weatherListeners.add(listener);
        }
    }

    /**
     * Gets the application context from the shared ApplicationContextManager. When none is
     * available the call does nothing: neither the base refresh nor the weather refresh runs.
     */
    public void forceRefreshData() {
        Context appContext = ApplicationContextManager.getInstance().getAppContext();
        if (appContext != null) forceRefreshData(appContext);
    }

    /**
     * Each getter below returns what the weather model currently holds, or null when there is no
     * weather model. None of them starts a fetch.
     */
    public PointQuery getAirQuality() {
        if (weather != null) {
            return weather.getAirQuality();
        }
        return null;
    }

    public List<Alert> getAlerts() {
        if (weather != null) {
            return weather.getAlerts();
        }
        return null;
    }

    public Condition getCondition() {
        if (weather != null) {
            return weather.getCondition();
        }
        return null;
    }

    public List<DailyForecast> getDailyForecasts() {
        if (weather != null) {
            return weather.getDailyForecasts();
        }
        return null;
    }

    public List<HourlyForecast> getHourlyForecasts() {
        if (weather != null) {
            return weather.getHourlyForecasts();
        }
        return null;
    }

    public MoonPhase getMoonPhase() {
        if (weather != null) {
            return weather.getMoonPhase();
        }
        return null;
    }

    public PointQuery getPrecipitation() {
        if (weather != null) {
            return weather.getPrecipitation();
        }
        return null;
    }

    public SunEvents getSunEvents() {
        if (weather != null) {
            return weather.getSunEvents();
        }
        return null;
    }

    public DailyForecast getTodayForecast() {
        if (weather != null) {
            return weather.getTodayForecast();
        }
        return null;
    }

    public PointQuery getUvIndex() {
        if (weather != null) {
            return weather.getUvIndex();
        }
        return null;
    }

    /**
     * Combines three flags of the weather model: current conditions, sun events and moon phase
     * must all report refreshed for this to be true.
     */
    public boolean isCurrentsRefreshed() {
        return weather.isConditionRefreshed()
                && weather.isSunEventsRefreshed()
                && weather.isMoonPhaseRefreshed();
    }

    public boolean isDailyForecastsRefreshed() {
        return weather.isDailyForecastsRefreshed();
    }

    public boolean isHourlyForecastsRefreshed() {
        return weather.isHourlyForecastsRefreshed();
    }

    /**
     * Rekeys the weather model after the base class has applied the change, so getUuid already
     * returns the new uuid here.
     */
    @Override
    public void onUuidChanged() {
        super.onUuidChanged();
        weather.onKeyChanged(getUuid());

    }

    public void refreshWeatherData(Boolean force) {
        refreshWeatherData(force, null);
    }

    /**
     * Default batch of seven types. UV_INDEX, AIR_QUALITY and PRECIPITATION are left out, so they
     * are fetched only when passed explicitly in a list. With seven types, totalToComplete becomes
     * 7 and the handler runs after the seventh completion callback.
     */
    public void refreshWeatherData(Boolean force, CompletionHandler completionHandler) {
        ArrayList<BSWeatherType> requestedTypes = new ArrayList<>();
        requestedTypes.add(BSWeatherType.DAILY_FORECAST);
        requestedTypes.add(BSWeatherType.HOURLY_FORECAST);
        requestedTypes.add(BSWeatherType.SUN_EVENTS);
        requestedTypes.add(BSWeatherType.CURRENT_CONDITIONS);
        requestedTypes.add(BSWeatherType.TODAYS_FORECAST);
        requestedTypes.add(BSWeatherType.MOON_PHASE);
        requestedTypes.add(BSWeatherType.ALERTS);
        refreshWeatherData(requestedTypes, force, completionHandler);
    }

    public void refreshWeatherData(List<BSWeatherType> requestTypes, Boolean force) {
        refreshWeatherData(requestTypes, force, null);
    }

    /**
     * Completion bookkeeping shared by every pending callback. A refresh with valid coordinates
     * sets the total to the list size and resets the count to zero. Every completeX method adds
     * one to the count.
     */
    int totalToComplete = 0;
    int numComplete = 0;

    /**
     * Non-forced refresh of the default seven types with no completion handler.
     */
    public void refreshWeatherData() {

        this.refreshWeatherData(false);
    }

    public void refreshWeatherData(List<BSWeatherType> requestTypes, Boolean force, CompletionHandler completionHandler) {
        Log.d("TAG", "refreshing weather data");
        // Without valid coordinates nothing is fetched and no listener event is posted. The
        // handler is told success at once.
        if (hasValidCoordinates()) {
            IntHashCombiner.log("BSCombo!", "refreshing weather data lat: " + getLatitude() + " lon: " + getLongitude());
            refreshingWeather = true;
            // Counters are set before any refresh starts, so a callback that runs during the loop
            // already sees the right total. A type listed twice counts twice and starts two
            // refreshes. An empty list leaves the total at zero and starts no callback, so the
            // handler is not called and refreshingWeather stays true.
            totalToComplete = requestTypes.size();
            numComplete = 0;
            // For each type, the will-update event is posted before the refresh starts. On the
            // shared main-looper queue it therefore runs ahead of that type's did-update event.
            for (BSWeatherType type : requestTypes) {
                switch (type) {
                    case AIR_QUALITY: {
                        notifyWillUpdateAirQuality();
                        weather.refreshAirQuality(1, force, error -> completeAirQualityRefresh(completionHandler, error));
                        break;
                    }
                    case ALERTS:
                        notifyWillUpdateAlerts();
                        weather.refreshAlerts(force, error -> completeAlertsRefresh(completionHandler, error));


                        break;
                    case CURRENT_CONDITIONS:
                        notifyWillUpdateCurrentConditions();
                        weather.refreshCurrentWeather(force, error -> completeCurrentConditionsRefresh(completionHandler, error));
                        break;
                    case DAILY_FORECAST:
                        notifyWillUpdateDailyForecast();
                        // Daily forecast is the only request that also passes the base model's
                        // country, timezone and state.
                        weather.refreshDailyForecast(getCountry(), getTimezone(), getState(), force, error -> completeDailyForecastRefresh(completionHandler, error));

                        break;
                    case HOURLY_FORECAST:
                        notifyWillUpdateHourlyForecast();

                        weather.refreshHourlyForecast(force, error -> completeHourlyForecastRefresh(completionHandler, error));
                        break;
                    case MOON_PHASE:
                        notifyWillUpdateMoonPhase();
                        weather.refreshMoonPhase(force, error -> completeMoonPhaseRefresh(completionHandler, error));
                        break;
                    case PRECIPITATION:
                        notifyWillUpdatePrecipitation();
                        weather.refreshPrecipitation(force, error -> completePrecipitationRefresh(completionHandler, error));
                        break;
                    case SUN_EVENTS:
                        notifyWillUpdateSunEvents();
                        // SUN_EVENTS maps to refreshSunPositions on the weather model.
                        weather.refreshSunPositions(force, error -> completeSunEventsRefresh(completionHandler, error));
                        break;
                    case TODAYS_FORECAST:
                        notifyWillUpdateTodaysForecast();
                        weather.refreshTodaysForecast(force, error -> completeTodaysForecastRefresh(completionHandler, error));
                        break;
                    case UV_INDEX:
                        notifyWillUpdateUvIndex();
                        weather.refreshUvIndex(force, error -> completeUvIndexRefresh(completionHandler, error));
                        break;
                }
            }
        } else {
            if (completionHandler != null) {
                completionHandler.onSuccess();
            }
        }
    }

    /**
     * Each completeX method follows the same pattern: post the did-update event, count the
     * callback, and once the count reaches the total clear refreshingWeather and report success.
     * The throwable is not read, so a failed fetch still posts did-update, still counts, and the
     * batch still ends in onSuccess.
     */
    private void completeDailyForecastRefresh(CompletionHandler completionHandler, Throwable throwable) {
        notifyDidUpdateDailyForecast();
        numComplete++;
        if (numComplete >= totalToComplete) {
            refreshingWeather = false;
            if (completionHandler != null) {
                completionHandler.onSuccess();
            }
        }
    }

    private void completeHourlyForecastRefresh(CompletionHandler completionHandler, Throwable throwable) {
        notifyDidUpdateHourlyForecast();
        numComplete++;
        if (numComplete >= totalToComplete) {
            refreshingWeather = false;
            if (completionHandler != null) {
                completionHandler.onSuccess();
            }
        }
    }

    private void completeSunEventsRefresh(CompletionHandler completionHandler, Throwable throwable) {
        notifyDidUpdateSunEvents();
        numComplete++;
        if (numComplete >= totalToComplete) {
            refreshingWeather = false;
            if (completionHandler != null) {
                completionHandler.onSuccess();
            }
        }
    }

    /**
     * Current conditions, UV index, air quality and precipitation post did-update only when the
     * weather model holds a non-null value afterwards. The callback counts toward the total either
     * way.
     */
    private void completeCurrentConditionsRefresh(CompletionHandler completionHandler, Throwable throwable) {
        if (weather.getCondition() != null) {
            notifyDidUpdateCurrentConditions();
        }
        numComplete++;
        if (numComplete >= totalToComplete) {
            refreshingWeather = false;
            if (completionHandler != null) {
                completionHandler.onSuccess();
            }
        }
    }

    private void completeUvIndexRefresh(CompletionHandler completionHandler, Throwable throwable) {
        if (weather.getUvIndex() != null) {
            notifyDidUpdateUvIndex();
        }
        numComplete++;
        if (numComplete >= totalToComplete) {
            refreshingWeather = false;
            if (completionHandler != null) {
                completionHandler.onSuccess();
            }
        }
    }

    private void completeAirQualityRefresh(CompletionHandler completionHandler, Throwable throwable) {
        if (weather.getAirQuality() != null) {
            notifyDidUpdateAirQuality();
        }
        numComplete++;
        if (numComplete >= totalToComplete) {
            refreshingWeather = false;
            if (completionHandler != null) {
                completionHandler.onSuccess();
            }
        }
    }

    private void completePrecipitationRefresh(CompletionHandler completionHandler, Throwable throwable) {
        if (weather.getPrecipitation() != null) {
            notifyDidUpdatePrecipitation();
        }
        numComplete++;
        if (numComplete >= totalToComplete) {
            refreshingWeather = false;
            if (completionHandler != null) {
                completionHandler.onSuccess();
            }
        }
    }

    private void completeTodaysForecastRefresh(CompletionHandler completionHandler, Throwable throwable) {
        // Today's forecast, moon phase and alerts post did-update unconditionally, as daily
        // forecast, hourly forecast and sun events do.
        notifyDidUpdateTodaysForecast();
        numComplete++;
        if (numComplete >= totalToComplete) {
            refreshingWeather = false;
            if (completionHandler != null) {
                completionHandler.onSuccess();
            }
        }
    }

    private void completeMoonPhaseRefresh(CompletionHandler completionHandler, Throwable throwable) {
        notifyDidUpdateMoonPhase();
        numComplete++;
        if (numComplete >= totalToComplete) {
            refreshingWeather = false;
            if (completionHandler != null) {
                completionHandler.onSuccess();
            }
        }
    }

    private void completeAlertsRefresh(CompletionHandler completionHandler, Throwable throwable) {
        // Alerts is the only event that passes this model to its listeners.
        notifyDidUpdateAlerts(this);
        numComplete++;
        if (numComplete >= totalToComplete) {
            refreshingWeather = false;
            if (completionHandler != null) {
                completionHandler.onSuccess();
            }
        }
    }

    private void dispatchDidUpdateAirQuality() {
        // Dispatch methods run on the main thread through the notify methods, and each walks a
        // copy of the listener list. A listener removed during dispatch still receives the current
        // event. A listener added during dispatch first hears the next event.
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.didUpdateAirQuality();
        }
    }

    private void dispatchDidUpdateAlerts(BSWeatherLocationModel model) {

        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.didUpdateAlerts(model);
        }
    }

    private void dispatchDidUpdateCurrentConditions() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.didUpdateCurrentConditions();
        }
    }

    private void dispatchDidUpdateDailyForecast() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.didUpdateDailyForecast();
        }
    }

    private void dispatchDidUpdateHourlyForecast() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.didUpdateHourlyForecast();
        }
    }

    private void dispatchDidUpdateMoonPhase() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.didUpdateMoonPhases();
        }
    }

    private void dispatchDidUpdatePrecipitation() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.didUpdatePrecipitation();
        }
    }

    private void dispatchDidUpdateSunEvents() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.didUpdateSunEvents();
        }
    }

    private void dispatchDidUpdateTodaysForecast() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.didUpdateTodayForecast();
        }
    }

    private void dispatchDidUpdateUvIndex() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.didUpdateUvIndex();
        }
    }

    private void dispatchWillUpdateAirQuality() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.willUpdateAirQuality();
        }
    }

    private void dispatchWillUpdateAlerts() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.willUpdateAlerts();
        }
    }

    private void dispatchWillUpdateCurrentConditions() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.willUpdateCurrentConditions();
        }
    }

    private void dispatchWillUpdateDailyForecast() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.willUpdateDailyForecast();
        }
    }

    private void dispatchWillUpdateHourlyForecast() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.willUpdateHourlyForecast();
        }
    }

    private void dispatchWillUpdateMoonPhase() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.willUpdateMoonPhases();
        }
    }

    private void dispatchWillUpdatePrecipitation() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.willUpdatePrecipitation();
        }
    }

    private void dispatchWillUpdateSunEvents() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.willUpdateSunEvents();
        }
    }

    private void dispatchWillUpdateTodaysForecast() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.willUpdateTodayForecast();
        }
    }

    private void dispatchWillUpdateUvIndex() {
        for (BSWeatherLocationModelListener listener : new ArrayList<>(weatherListeners)) {
            listener.willUpdateUvIndex();
        }
    }

    /**
     * Each notify method only queues its dispatch on the main-thread handler and returns at once.
     * Listeners therefore run later from the queue, never inside the weather model's callback.
     */
    private void notifyDidUpdateAirQuality() {
        handler.post(this::dispatchDidUpdateAirQuality);
    }

    private void notifyDidUpdateAlerts(final BSWeatherLocationModel model) {
        // The lambda captures the model passed in, which completeAlertsRefresh supplies as this.
        handler.post(() -> dispatchDidUpdateAlerts(model));
    }

    private void notifyDidUpdateCurrentConditions() {
        handler.post(this::dispatchDidUpdateCurrentConditions);
    }

    private void notifyDidUpdateDailyForecast() {
        handler.post(this::dispatchDidUpdateDailyForecast);
    }

    private void notifyDidUpdateHourlyForecast() {
        handler.post(this::dispatchDidUpdateHourlyForecast);
    }

    private void notifyDidUpdateMoonPhase() {
        handler.post(this::dispatchDidUpdateMoonPhase);
    }

    private void notifyDidUpdatePrecipitation() {
        handler.post(this::dispatchDidUpdatePrecipitation);
    }

    private void notifyDidUpdateSunEvents() {
        handler.post(this::dispatchDidUpdateSunEvents);
    }

    private void notifyDidUpdateTodaysForecast() {
        handler.post(this::dispatchDidUpdateTodaysForecast);
    }

    private void notifyDidUpdateUvIndex() {
        handler.post(this::dispatchDidUpdateUvIndex);
    }

    private void notifyWillUpdateAirQuality() {
        handler.post(this::dispatchWillUpdateAirQuality);
    }

    private void notifyWillUpdateAlerts() {
        handler.post(this::dispatchWillUpdateAlerts);
    }

    private void notifyWillUpdateCurrentConditions() {
        handler.post(this::dispatchWillUpdateCurrentConditions);
    }

    private void notifyWillUpdateDailyForecast() {
        handler.post(this::dispatchWillUpdateDailyForecast);
    }

    private void notifyWillUpdateHourlyForecast() {
        handler.post(this::dispatchWillUpdateHourlyForecast);
    }

    private void notifyWillUpdateMoonPhase() {
        handler.post(this::dispatchWillUpdateMoonPhase);
    }

    private void notifyWillUpdatePrecipitation() {
        handler.post(this::dispatchWillUpdatePrecipitation);
    }

    private void notifyWillUpdateSunEvents() {
        handler.post(this::dispatchWillUpdateSunEvents);
    }

    private void notifyWillUpdateTodaysForecast() {
        handler.post(this::dispatchWillUpdateTodaysForecast);
    }

    private void notifyWillUpdateUvIndex() {
        handler.post(this::dispatchWillUpdateUvIndex);
    }

    /**
     * Removal is null-safe, and removing a listener that is not registered has no effect.
     */
    public void removeWeatherListener(BSWeatherLocationModelListener listener) {
        if (weatherListeners != null) {
            weatherListeners.remove(listener);
        }
    }

    /**
     * Copies the new location into the weather model after the base model applies it. A null
     * location or absent weather model skips the copy, but the base call still runs.
     */
    @Override
    public void set(Location location) {
        super.set(location);
        if (weather != null && location != null) {
            weather.setCoordinate(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Same copying for a LatLng. The weather model receives latitude and longitude as separate
     * values.
     */
    @Override
    public void setCoordinate(LatLng coordinate) {
        super.setCoordinate(coordinate);
        if (weather != null && coordinate != null) {
            weather.setCoordinate(coordinate.latitude, coordinate.longitude);
        }
    }

    /**
     * After the base model consumes the data, the weather model is resynced only when data holds a
     * string location_value that itself parses to a JSON object with a coordinates array. A
     * missing key or bad JSON at any step prints the stack trace and leaves the weather model
     * unchanged.
     */
    @Override
    public void updateWithData(JSONObject data) {
        super.updateWithData(data);
        String value = null;
        try {
            value = data.getString("location_value");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JSONObject pointJson = null;
        if (value != null) {
            try {
                pointJson = new JSONObject(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (pointJson != null) {
                JSONArray coordArr = null;
                try {
                    coordArr = pointJson.getJSONArray("coordinates");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (coordArr != null) {
                    // The array's contents are not read here. The coordinate comes from
                    // getLatitude and getLongitude, that is, from whatever the base update stored.
                    weather.setCoordinate(getLatitude(), getLongitude());
                }
            }
        }
    }

    /**
     * Runs the base refresh first, then a forced refresh of the default seven weather types with
     * no completion handler.
     */
    @Override
    public void forceRefreshData(@NonNull Context appContext) {
        super.forceRefreshData(appContext);
        refreshWeatherData(true);
    }

    /**
     * Ten request types, each handled by one case in refreshWeatherData and one completeX method.
     * A constant with no case in the switch would still be counted in totalToComplete but never
     * complete, so the handler would not run.
     */
    public enum BSWeatherType {DAILY_FORECAST, HOURLY_FORECAST, SUN_EVENTS, CURRENT_CONDITIONS, UV_INDEX, AIR_QUALITY, PRECIPITATION, TODAYS_FORECAST, MOON_PHASE, ALERTS}

}
