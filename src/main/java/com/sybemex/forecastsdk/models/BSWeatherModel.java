/*
 * Keeps one location's weather data and refreshes each kind of it on demand through the
 * VelocityWeather API: observed conditions, daily and hourly forecasts, today's forecast, sun and
 * moon events, alerts, and point queries for air quality, precipitation and UV index. Each refresh
 * method follows the same path. It skips when the last success is recent and force is false, and
 * it also skips when a request of that kind is already running. Otherwise it raises a per-kind
 * fetching flag and sends an async request; the reply stores the result, stamps the update time,
 * clears the flag and calls the RequestCallback. Daily and hourly forecasts, conditions, sun and
 * moon results are also saved per key through the LastData helpers and reloaded by the
 * constructors, so a new instance starts from cached values, and changing the key hands that data
 * to the new key.
 */
package com.sybemex.forecastsdk.models;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Methods.METARHelper;
import com.bradanor.velocityweather.Core.Models.Astronomy.MoonPhase;
import com.bradanor.velocityweather.Core.Models.Astronomy.SunEvents;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecastArray;
import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecast;
import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecastArray;
import com.bradanor.velocityweather.Core.Models.NWS.Alert;
import com.bradanor.velocityweather.Core.Models.NWS.AlertArray;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Models.PointQuery.PointQuery;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.utils.Logger;
import com.sybemex.forecastsdk.utils.lastData.ConditionLastData;
import com.sybemex.forecastsdk.utils.lastData.DailyForecastsLastData;
import com.sybemex.forecastsdk.utils.lastData.HourlyForecastsLastData;
import com.sybemex.forecastsdk.utils.lastData.MoonPhaseLastData;
import com.sybemex.forecastsdk.utils.lastData.SunEventsLastData;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One instance serves one coordinate and one storage key. Every refresh reads the coordinate field
 * when it is called, so setCoordinate affects only requests started afterwards.
 */
class BSWeatherModel implements Serializable {
    private static final String TAG = "BSForecastSDK:Weather";
    /**
     * Shared day-only formatter used by sameDayString. It has no zone set, so two dates print
     * alike when they fall on the same calendar day in the device's default zone.
     */
    private static final SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.US);
    /**
     * Freshness window in seconds, 20 * 60 = 1200, compared against secondsBetween for every data
     * kind except alerts.
     */
    private static final long refreshTime = 20 * 60;
    /**
     * Alerts go stale after 60 seconds, far sooner than the 1200-second window used for the other
     * kinds.
     */
    private static final long alertRefreshTime = 60;
    /**
     * Pattern with a literal 'Z'. Each formatter built from it is set to GMT, so the printed time
     * is UTC and the suffix matches it.
     */
    private final String requestDateFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * Live lists handed out by the getters. Refreshes clear and refill them in place, so a caller
     * holding a reference sees the new contents.
     */
    private final List<DailyForecast> dailyForecasts = new ArrayList<>();
    private final List<HourlyForecast> hourlyForecasts = new ArrayList<>();
    private final List<Alert> alerts = new ArrayList<>();
    /**
     * Null until the matching refresh succeeds. airQuality, precipitation, uvIndex and
     * todayForecast are never loaded from the saved data, unlike sun, condition and moon.
     */
    private PointQuery airQuality;
    private Condition condition;
    private PointQuery precipitation;
    private SunEvents sun;
    private MoonPhase moon;
    private PointQuery uvIndex;
    private DailyForecast todayForecast;
    /**
     * Time of the last successful reply for each kind. Null means no success yet in this instance,
     * which makes the next refresh send a request even without force.
     */
    private Date lastAirUpdate;
    private Date lastPrecipitationUpdate;
    private Date lastAlertsUpdate;
    private Date lastCurrentUpdate;
    private Date lastDailyUpdate;
    private Date lastHourlyUpdate;
    private Date lastSunUpdate;
    private Date lastForecastUpdate;
    private Date lastMoonUpdate;
    private Date lastUvUpdate;
    /**
     * Set true only by a successful reply and reset to false when a new request starts. The
     * freshness checks for conditions, daily, hourly, sun and moon also require the matching flag,
     * so after a failed request the next call fetches again even inside the 1200-second window.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private boolean isDailyForecastsRefreshed = false;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean isHourlyForecastsRefreshed = false;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean isConditionRefreshed = false;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean isMoonPhaseRefreshed = false;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean isSunEventsRefreshed = false;
    /**
     * Per-kind guards against overlapping requests. Each is set before its request is sent and
     * cleared in every reply path, including errors.
     */
    private Boolean fetchingDaily = false,
            fetchingHourly = false,
            fetchingSun = false,
            fetchingCurrent = false,
            fetchingForecast = false,
            fetchingMoon = false,
            fetchingUv = false,
            fetchingAir = false,
            fetchingPrecipitation = false,
            fetchingAlerts = false;
    /**
     * Storage key for the LastData caches only; no request shown here sends it.
     */
    private String key;
    private LatLng coordinate;

    /**
     * Both constructors set key before initLastData, because the cache lookups are keyed by it.
     */
    public BSWeatherModel(double lat, double lon, String key) {
        this.coordinate = new LatLng(lat, lon);
        this.key = key;
        initLastData();
    }

    public BSWeatherModel(LatLng coordinates, String key) {
        this.coordinate = coordinates;
        this.key = key;
        initLastData();
    }

    /**
     * Reloads cached results for the current key. Without an application context nothing is
     * loaded, leaving the lists empty and sun, condition and moon null. A null cached list leaves
     * the matching list untouched, while the single values take whatever the lookup returns, null
     * included.
     */
    private void initLastData() {
        Context context = ApplicationContextManager.getInstance().getAppContext();
        if (context == null) return;
        List<DailyForecast> lastDailyForecast = DailyForecastsLastData.get(context, key);
        if (lastDailyForecast != null) {
            dailyForecasts.clear();
            dailyForecasts.addAll(lastDailyForecast);
        }
        List<HourlyForecast> lastHourlyForecast = HourlyForecastsLastData.get(context, key);
        if (lastHourlyForecast != null) {
            hourlyForecasts.clear();
            hourlyForecasts.addAll(lastHourlyForecast);
        }
        sun = SunEventsLastData.get(context, key);
        condition = ConditionLastData.get(context, key);
        moon = MoonPhaseLastData.get(context, key);
    }

    /**
     * Returns the live list. It is emptied when an alert refresh starts and refilled only on
     * success.
     */
    public List<Alert> getAlerts() {
        return alerts;
    }

    public Condition getCondition() {
        return condition;
    }

    public List<DailyForecast> getDailyForecasts() {
        return dailyForecasts;
    }

    public List<HourlyForecast> getHourlyForecasts() {
        return hourlyForecasts;
    }

    public MoonPhase getMoonPhase() {
        return moon;
    }

    public PointQuery getAirQuality() {
        return airQuality;
    }

    public PointQuery getPrecipitation() {
        return precipitation;
    }

    public SunEvents getSunEvents() {
        return sun;
    }

    public PointQuery getUvIndex() {
        return uvIndex;
    }

    /**
     * Null until refreshTodaysForecast succeeds; this value is not restored from the cache.
     */
    public DailyForecast getTodayForecast() {
        return todayForecast;
    }

    public boolean isConditionRefreshed() {
        return isConditionRefreshed;
    }

    public boolean isDailyForecastsRefreshed() {
        return isDailyForecastsRefreshed;
    }

    public boolean isHourlyForecastsRefreshed() {
        return isHourlyForecastsRefreshed;
    }

    public boolean isMoonPhaseRefreshed() {
        return isMoonPhaseRefreshed;
    }

    public boolean isSunEventsRefreshed() {
        return isSunEventsRefreshed;
    }

    /**
     * Replaces the key first, even with null, keeping the old one in temp. Only when the new key
     * is non-null and differs does it pass each non-empty list and non-null value to its LastData
     * save, with both the old and the new key. Example: "a" to "a" saves nothing; "a" to "b" with
     * daily forecasts present and moon null calls the daily save and skips the moon one.
     */
    public void onKeyChanged(String newKey) {
        String temp = key;
        key = newKey;
        if (newKey != null && !newKey.equals(temp)) {
            if (!dailyForecasts.isEmpty()) {
                DailyForecastsLastData.save(ApplicationContextManager.getInstance().getAppContext(), dailyForecasts, temp, key);
            }
            if (!hourlyForecasts.isEmpty()) {
                HourlyForecastsLastData.save(ApplicationContextManager.getInstance().getAppContext(), hourlyForecasts, temp, key);
            }
            if (sun != null) {
                SunEventsLastData.save(ApplicationContextManager.getInstance().getAppContext(), sun, temp, key);
            }
            if (condition != null) {
                ConditionLastData.save(ApplicationContextManager.getInstance().getAppContext(), condition, temp, key);
            }
            if (moon != null) {
                MoonPhaseLastData.save(ApplicationContextManager.getInstance().getAppContext(), moon, temp, key);
            }
        }
    }

    /**
     * Requests the air-quality index point query for a window from a six-hour slot up to now.
     * fetchCount is the attempt number: 2 and 3 move the start back a further 6 and 12 hours. A
     * failure on attempt 1 or 2 retries with the next number, so a first call with 1 makes at most
     * three requests before the error reaches the callback.
     */
    public void refreshAirQuality(final int fetchCount, Boolean force, final RequestCallback callback) {
        Date timestamp = new Date();
        // Skipped requests still call back with null, so callers cannot tell a skip from a fresh
        // success.
        if (lastAirUpdate != null && !force && secondsBetween(lastAirUpdate, timestamp) < refreshTime) {
            callback.onComplete(null);
            return;
        }
        // A second caller during a running request gets an immediate null callback. Only the first
        // caller's callback runs when the reply arrives.
        if (fetchingAir) {
            callback.onComplete(null);
            return;
        }
        fetchingAir = true;

        // Start time in GMT. It goes back two hours, drops minutes and seconds, then snaps down to
        // the latest of 18, 12, 6 or 0 strictly below that hour. Example: at 15:40 GMT, 13:00
        // becomes 12:00. At 14:10 GMT the hour is 12, which is not above 12, so 06:00 is used.
        // When the hour is 0 nothing matches and 00:00 stays.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        cal.add(Calendar.HOUR_OF_DAY, -2);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        int[] hourIntervals = new int[]{18, 12, 6, 0};
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        for (int i : hourIntervals) {
            if (currentHour > i) {
                cal.set(Calendar.HOUR_OF_DAY, i);
                break;
            }
        }

        /*
         * if there is an issue retrieving the initial call, we will go back and try more results.
         * */
        if (fetchCount == 2) {
            cal.add(Calendar.HOUR_OF_DAY, -6);
        } else if (fetchCount == 3) {
            cal.add(Calendar.HOUR_OF_DAY, -12);
        }


        Date start = new Date(cal.getTimeInMillis());

        // End time in the device's default zone, with seconds cleared and minutes floored to the
        // quarter hour. Example: 10:37 becomes 10:30.
        Calendar cal1 = Calendar.getInstance();
        cal1.set(Calendar.SECOND, 0);
        int[] times = new int[]{45, 30, 15, 0};
        int currentTime = cal1.get(Calendar.MINUTE);
        for (int time : times) {
            if (currentTime >= time) {
                cal1.set(Calendar.MINUTE, time);
                break;
            }
        }
        Date end = new Date(cal1.getTimeInMillis());

        // A new formatter is built for each call. Its GMT zone makes both the GMT-built start and
        // the locally built end print as UTC instants.
        SimpleDateFormat sdfformatter = new SimpleDateFormat(requestDateFormat, Locale.US);
        sdfformatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        Logger.dLog(TAG, "Updating Air Quality.... for (" + coordinate.toString() + ")", null);
        VelocityWeatherAPI.pointQuery().getPointQuery("air-quality-index", "Standard-Mercator", sdfformatter.format(start), sdfformatter.format(end), coordinate).executeAsync(new UIThreadAPICallback<PointQuery>() {
            @Override
            public void onResponse(@NonNull PointQuery result) {
                // The flag is cleared before the callback, so a refresh started from inside the
                // callback is not turned away by the guard.
                resetFetchingAir();
                setAirQuality(result);
                setLastAirUpdate(new Date());
                callback.onComplete(null);
                Logger.dLog(TAG, "Updated Air Quality, Success ", null);
            }

            @Override
            public void onError(@NonNull Error error) {
                // The flag must be cleared before retrying, or the recursive call would hit the
                // fetching guard and return at once. The retry also passes force true, so the
                // freshness check cannot skip it.
                resetFetchingAir();
                if (fetchCount > 2) {
                    callback.onComplete(error);
                    Logger.eLog(TAG, "Updated Air Quality, received error: " + error.getLocalizedMessage(), null);
                } else {
                    Logger.eLog(TAG, "Repeating Air Quality, received error: " + error, null);
                    Logger.eLog(TAG, "Repeating Air Quality, attempt: " + fetchCount, null);
                    refreshAirQuality(fetchCount + 1, true, callback);
                }
            }
        });
    }

    /**
     * Alerts use the 60-second window. The list is cleared before the request, so during the fetch
     * and after a failure getAlerts returns an empty list until a later success.
     */
    public void refreshAlerts(Boolean force, final RequestCallback callback) {
        Date timestamp = new Date();
        if (lastAlertsUpdate != null && !force && secondsBetween(lastAlertsUpdate, timestamp) < alertRefreshTime) {
            callback.onComplete(null);
            return;
        }
        if (fetchingAlerts) {
            callback.onComplete(null);
            return;
        }
        fetchingAlerts = true;
        alerts.clear();
        VelocityWeatherAPI.nwsAlerts().getAlerts(coordinate).executeAsync(new UIThreadAPICallback<AlertArray>() {
            @Override
            public void onResponse(@NonNull AlertArray result) {
                resetFetchingAlerts();
                // Appends to the list that was emptied when this request started.
                getAlerts().addAll(result);
                setLastAlertsUpdate(new Date());
                callback.onComplete(null);
            }

            @Override
            public void onError(@NonNull Error error) {
                resetFetchingAlerts();
                callback.onComplete(error);
            }
        });
    }

    /**
     * Fetches observed conditions through METARHelper for the coordinate. On success the condition
     * is stored, saved to the cache under the current key with a null old key, and stamped.
     */
    public void refreshCurrentWeather(Boolean force, final RequestCallback callback) {
        Date timestamp = new Date();
        if (lastCurrentUpdate != null && !force && isConditionRefreshed && secondsBetween(lastCurrentUpdate, timestamp) < refreshTime) {
            callback.onComplete(null);
            return;
        }
        if (fetchingCurrent) {
            callback.onComplete(null);
            return;
        }
        fetchingCurrent = true;
        // Resetting this here means a failed request leaves it false, so the next call fetches
        // again even within the window.
        isConditionRefreshed = false;
        Logger.dLog(TAG, "Updating Current Weather.... for (" + coordinate.toString() + ")", null);
        METARHelper.getMETAR(coordinate, 90).executeAsync(new UIThreadAPICallback<Condition>() {
            @Override
            public void onResponse(@NonNull Condition condition) {
                resetFetchingCurrent();
                // A null result is only logged. It still marks the condition refreshed, replaces
                // the stored value with null and is saved to the cache.
                if (condition == null) {
                    Logger.eLog(TAG, "Updated Current Weather, received null result: ", null);
                }
                setConditionRefreshed();
                setCondition(condition);

                ConditionLastData.save(ApplicationContextManager.getInstance().getAppContext(), getCondition(), null, getKey());
                setLastCurrentUpdate(new Date());
                callback.onComplete(null);
                Logger.dLog(TAG, "Updated Current Weather, Success ", null);
            }

            @Override
            public void onError(@NonNull Error error) {
                resetFetchingCurrent();
                callback.onComplete(error);
                Logger.eLog(TAG, "Updated Current Weather, received error: " + error.getLocalizedMessage(), null);
            }
        });
    }

    /**
     * Fetches numberOfDays daily forecasts starting at today's date in timeZone. US requests of up
     * to 8 days with a region other than AK or HI go to getUDFDBasicTime; all others go to
     * getPointForecastBasicTime. If that call fails for more than 15 days, getPointForecastBasic
     * is tried before reporting. Each success replaces the list, saves it under the key, runs the
     * duplicate-day diagnostics and stamps the time, then clears the flag and calls back.
     */
    public void refreshDailyForecast(int numberOfDays, String countryCode, TimeZone timeZone, String region, final Boolean force, final RequestCallback callback) {
        Date timestamp = new Date();
        if (lastDailyUpdate != null && !force && isDailyForecastsRefreshed && secondsBetween(lastDailyUpdate, timestamp) < refreshTime) {
            callback.onComplete(null);
            return;
        }
        if (fetchingDaily) {
            callback.onComplete(null);
            return;
        }
        fetchingDaily = true;
        isDailyForecastsRefreshed = false;
        long millis = System.currentTimeMillis();
        Date in = new Date(millis + timeZone.getOffset(millis));
        // Today's date is taken in the location's zone, not the device's. Example: with the device
        // on UTC at 20:00 and timeZone at UTC+9, today is already the next calendar day.
        OffsetDateTime now = OffsetDateTime.now(ZoneId.of(timeZone.getID()));
        LocalDate today = LocalDate.of(now.getYear(), now.getMonthValue(), now.getDayOfMonth());

        // The units setting picks the locale tag sent with every daily request. Standard asks for
        // the US measurement system; any other value asks for metric.
        String localeTag = BaronForecast.getInstance().getUnits() == BaronForecast.BSForecastUnits.Standard ? "en-US-u-ms-ussystem" : "en-US-u-ms-metric";
        if (shortUsForecast(numberOfDays, countryCode, region)) {
            VelocityWeatherAPI.pointForecast().getUDFDBasicTime(coordinate, today, numberOfDays, localeTag).executeAsync(new UIThreadAPICallback<DailyForecastArray>() {
                @Override
                public void onResponse(@NonNull DailyForecastArray result) {
                    // Calls the private overload that takes the result array, not this method
                    // again.
                    refreshDailyForecast(result);
                    evaluateDailyForecasts();
                    setLastDailyUpdate(new Date());
                    // The fetching flag is cleared only after the data and timestamp are stored.
                    resetFetchingDaily();
                    callback.onComplete(null);
                    Logger.eLog(TAG, "Updated Daily Weather, Success ", null);
                }

                @Override
                public void onError(@NonNull Error error) {
                    resetFetchingDaily();
                    callback.onComplete(error);
                    Logger.eLog(TAG, "Updated Daily Weather, received error: " + error.getLocalizedMessage(), null);
                }
            });
            return;
        }

        VelocityWeatherAPI.pointForecast().getPointForecastBasicTime(coordinate, today, numberOfDays, localeTag).executeAsync(new UIThreadAPICallback<DailyForecastArray>() {
            @Override
            public void onResponse(@NonNull DailyForecastArray result) {
                refreshDailyForecast(result);
                evaluateDailyForecasts();
                setLastDailyUpdate(new Date());
                resetFetchingDaily();
                callback.onComplete(null);
                Logger.eLog(TAG, "Updated Daily Weather, Success ", null);
            }

            @Override
            public void onError(@NonNull Error error) {
                // Up to 15 days the error is reported directly. Longer requests fall through to
                // the basic service, and the fetching flag stays set until that second request
                // ends.
                if (numberOfDays <= 15) {
                    resetFetchingDaily();
                    callback.onComplete(error);
                    Logger.eLog(TAG, "Updated Daily Weather, received error: " + error.getLocalizedMessage(), null);
                } else {
                    Logger.dLog(TAG, "Updated Daily Weather, failed: PointForecastBasicTime, attempting 'Basic'", null);

                    /* Service failed, try using basic service */
                    VelocityWeatherAPI.pointForecast().getPointForecastBasic(coordinate, numberOfDays, localeTag).executeAsync(new UIThreadAPICallback<DailyForecastArray>() {
                        @Override
                        public void onResponse(@NonNull DailyForecastArray result) {
                            refreshDailyForecast(result);
                            evaluateDailyForecasts();
                            setLastDailyUpdate(new Date());
                            resetFetchingDaily();
                            callback.onComplete(null);
                            Logger.eLog(TAG, "Updated Daily Weather, Success ", null);
                        }

                        @Override
                        public void onError(@NonNull Error error) {
                            resetFetchingDaily();
                            callback.onComplete(error);
                            Logger.eLog(TAG, "Updated Daily Weather, received error: " + error.getLocalizedMessage(), null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the current time plus one hour (3,600,000 ms) and numberOfHours to the hourly
     * request. On success the list is replaced, the raw result is saved under the key with a null
     * old key, and the time is stamped before the flag is cleared.
     */
    public void refreshHourlyForecast(int numberOfHours, Date start, Boolean force, final RequestCallback callback) {
        Date timestamp = new Date();
        if (lastHourlyUpdate != null && !force && isHourlyForecastsRefreshed && secondsBetween(lastHourlyUpdate, timestamp) < refreshTime) {
            callback.onComplete(null);
            return;
        }
        if (fetchingHourly) {
            callback.onComplete(null);
            return;
        }
        fetchingHourly = true;
        Date endTime = new Date();
        endTime.setTime(System.currentTimeMillis() + 3600000L);


        isHourlyForecastsRefreshed = false;
        VelocityWeatherAPI.pointForecast().getPointForecastHourly(coordinate, endTime, numberOfHours).executeAsync(new UIThreadAPICallback<HourlyForecastArray>() {
            @Override
            public void onResponse(@NonNull HourlyForecastArray result) {
                setHourlyForecastsRefreshed();
                getHourlyForecasts().clear();
                getHourlyForecasts().addAll(result);
                HourlyForecastsLastData.save(ApplicationContextManager.getInstance().getAppContext(), result, null, key);
                setLastHourlyUpdate(new Date());
                resetFetchingHourly();
                callback.onComplete(null);
            }

            @Override
            public void onError(@NonNull Error error) {
                resetFetchingHourly();
                callback.onComplete(error);
                Logger.eLog(TAG, "Updated Hourly Weather, Status: Failed.  Error: " + error.getLocalizedMessage(), null);
            }
        });
    }

    /**
     * The moon request sends only the current time, not the coordinate. The result is cached under
     * the key like sun and conditions.
     */
    public void refreshMoonPhase(Boolean force, final RequestCallback callback) {
        Date timestamp = new Date();
        if (lastMoonUpdate != null && !force && isMoonPhaseRefreshed && secondsBetween(lastMoonUpdate, timestamp) < refreshTime) {
            callback.onComplete(null);
            return;
        }
        if (fetchingMoon) {
            callback.onComplete(null);
            return;
        }
        fetchingMoon = true;
        isMoonPhaseRefreshed = false;
        Date when = new Date();

        VelocityWeatherAPI.astronomy().getMoonPhase(when).executeAsync(new UIThreadAPICallback<MoonPhase>() {
            @Override
            public void onResponse(@NonNull MoonPhase result) {
                resetFetchingMoon();
                setMoonPhaseRefreshed();
                setMoon(result);
                MoonPhaseLastData.save(ApplicationContextManager.getInstance().getAppContext(), getMoonPhase(), null, getKey());
                setLastMoonUpdate(new Date());
                callback.onComplete(null);
            }

            @Override
            public void onError(@NonNull Error error) {
                resetFetchingMoon();
                callback.onComplete(error);
            }
        });
    }

    /**
     * Asks for the one-hour accumulated precipitation at a single start time, passing null as the
     * end.
     */
    public void refreshPrecipitation(Boolean force, final RequestCallback callback) {
        Date timestamp = new Date();
        if (lastPrecipitationUpdate != null && !force && secondsBetween(lastPrecipitationUpdate, timestamp) < refreshTime) {
            callback.onComplete(null);
            return;
        }
        if (fetchingPrecipitation) {
            callback.onComplete(null);
            return;
        }
        fetchingPrecipitation = true;
        // The start is four minutes back with seconds cleared, and minutes snap down to the latest
        // of 58, 54 and so on down to 2 that lies strictly below the current minute. Example: at
        // 10:37 the minute becomes 33, so 10:30 is used.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.MINUTE, -4);
        int[] times = new int[]{58, 54, 50, 46, 42, 38, 34, 30, 26, 22, 18, 14, 10, 6, 2};
        int currentTime = cal.get(Calendar.MINUTE);
        boolean found = false;
        for (int time : times) {
            if (currentTime > time) {
                cal.set(Calendar.MINUTE, time);
                found = true;
                break;
            }
        }
        // When the shifted minute is 0, 1 or 2 no slot matches. Example: 10:05 shifts to 10:01 and
        // falls back to 09:58.
        if (!found) {
            // set to last hour if all else fails
            cal.set(Calendar.MINUTE, 58);
            cal.add(Calendar.HOUR_OF_DAY, -1);
        }
        Date start = new Date(cal.getTimeInMillis());
        SimpleDateFormat sdfformatter = new SimpleDateFormat(requestDateFormat, Locale.US);
        sdfformatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        Logger.dLog(TAG, "Updating Precipitation.... for (" + coordinate.toString() + ")", null);
        VelocityWeatherAPI.pointQuery().getPointQuery("precip-totalaccum-1hr", "Standard-Mercator", sdfformatter.format(start), null, coordinate).executeAsync(new UIThreadAPICallback<PointQuery>() {
            @Override
            public void onResponse(@NonNull PointQuery result) {
                resetFetchingPrecipitation();
                setPrecipitation(result);
                setLastPrecipitationUpdate(new Date());
                callback.onComplete(null);
                Logger.dLog(TAG, "Updated Precipitation, Success " + result.getDescription(), null);
            }

            @Override
            public void onError(@NonNull Error error) {
                resetFetchingPrecipitation();
                callback.onComplete(error);
                Logger.eLog(TAG, "Updated Precipitation, received error: " + error.getLocalizedMessage(), null);
            }
        });
    }

    /**
     * Sun events are requested for the current date at the coordinate and cached under the key.
     */
    public void refreshSunPositions(Boolean force, final RequestCallback callback) {
        Date timestamp = new Date();
        if (lastSunUpdate != null && !force && isSunEventsRefreshed && secondsBetween(lastSunUpdate, timestamp) < refreshTime) {
            callback.onComplete(null);
            return;
        }
        if (fetchingSun) {
            callback.onComplete(null);
            return;
        }
        fetchingSun = true;
        Date today = new Date();
        isSunEventsRefreshed = false;
        VelocityWeatherAPI.astronomy().getSunEvents(today, coordinate).executeAsync(new UIThreadAPICallback<SunEvents>() {
            @Override
            public void onResponse(@NonNull SunEvents result) {
                resetFetchingSun();
                setSunEventsRefreshed();
                setSun(result);
                // Saves the field just assigned by setSun, which holds the same result.
                SunEventsLastData.save(ApplicationContextManager.getInstance().getAppContext(), sun, null, getKey());
                setLastSunUpdate(new Date());
                callback.onComplete(null);
            }

            @Override
            public void onError(@NonNull Error error) {
                resetFetchingSun();
                callback.onComplete(error);
            }
        });
    }

    /**
     * Today's single forecast has no refreshed flag and no cache, so only the timestamp and force
     * decide a skip.
     */
    public void refreshTodaysForecast(Boolean force, final RequestCallback callback) {
        Date timestamp = new Date();
        if (lastForecastUpdate != null && !force && secondsBetween(lastForecastUpdate, timestamp) < refreshTime) {
            callback.onComplete(null);
            return;
        }
        if (fetchingForecast) {
            callback.onComplete(null);
            return;
        }
        fetchingForecast = true;
        Date today = new Date();
        VelocityWeatherAPI.pointForecast().getPointForecastBasic(coordinate, today).executeAsync(new UIThreadAPICallback<DailyForecast>() {
            @Override
            public void onResponse(@NonNull DailyForecast result) {
                resetFetchingForecast();
                setTodayForecast(result);
                setLastForecastUpdate(new Date());
                callback.onComplete(null);
            }

            @Override
            public void onError(@NonNull Error error) {
                resetFetchingForecast();
                callback.onComplete(error);
            }
        });
    }

    /**
     * Requests the global UV index from the latest 12:00 GMT slot that is at least eight hours
     * old, up to the start of the current hour.
     */
    public void refreshUvIndex(Boolean force, final RequestCallback callback) {
        Date timestamp = new Date();
        if (lastUvUpdate != null && !force && secondsBetween(lastUvUpdate, timestamp) < refreshTime) {
            callback.onComplete(null);
            return;
        }
        if (fetchingUv) {
            callback.onComplete(null);
            return;
        }
        fetchingUv = true;
        // Goes eight hours back in GMT, then forces the hour to 12: on the same day if the shifted
        // hour is 12 or later, otherwise on the day before. Example: at 22:00 GMT the shifted time
        // is 14:00, giving 12:00 that day. At 15:00 GMT it is 07:00, giving 12:00 of the previous
        // day.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        cal.add(Calendar.HOUR_OF_DAY, -8);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        /* --- Trying to get the 12:00 slot for UvIndex-Global.. --- */
        if (cal.get(Calendar.HOUR_OF_DAY) >= 12) {
            cal.set(Calendar.HOUR_OF_DAY, 12);
        } else {
            cal.set(Calendar.HOUR_OF_DAY, 12);
            cal.add(Calendar.DAY_OF_YEAR, -1);
        }
        Date start = new Date(cal.getTimeInMillis());

        // The end is the start of the current hour in the device's zone, printed as UTC by the GMT
        // formatter.
        Calendar cal1 = Calendar.getInstance();
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        Date end = new Date(cal1.getTimeInMillis());

        SimpleDateFormat sdfformatter = new SimpleDateFormat(requestDateFormat, Locale.US);
        sdfformatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        Logger.dLog(TAG, "Updating UV Index.... for (" + coordinate.toString() + ")", null);
        VelocityWeatherAPI.pointQuery().getPointQuery("uvindex-global", "Standard-Mercator", sdfformatter.format(start), sdfformatter.format(end), coordinate).executeAsync(new UIThreadAPICallback<PointQuery>() {
            @Override
            public void onResponse(@NonNull PointQuery result) {
                resetFetchingUv();
                setUvIndex(result);
                setLastUvUpdate(new Date());
                callback.onComplete(null);
                Logger.dLog(TAG, "Updated UV Index, Success ", null);
            }

            @Override
            public void onError(@NonNull Error error) {
                resetFetchingUv();
                callback.onComplete(error);
                Logger.eLog(TAG, "Updated UV Index, received error: " + error.getLocalizedMessage(), null);
            }
        });
    }

    /**
     * Diagnostic only. It compares every ordered pair of daily entries whose daytime forecasts are
     * both present, and logs an error when their begin or end times match exactly, fall on the
     * same calendar day, or format to the same yyyyMMdd string. Nothing is changed or removed, and
     * each matching pair is logged twice, once per order. With n entries it makes n*(n-1)
     * comparisons, for example 90 for 10 days.
     */
    private void evaluateDailyForecasts() {
        if (dailyForecasts.size() == 0) {
            return;
        }

        /* --- Perform comparisons to see if we fetched the same data.. --- */
        for (int i = 0; i < dailyForecasts.size(); i++) {
            DailyForecast forecast = dailyForecasts.get(i);
            for (int k = 0; k < dailyForecasts.size(); k++) {
                if (i == k) {
                    continue;
                }
                DailyForecast forecast1 = dailyForecasts.get(k);

                /* --- Use straight date compare.. --- */
                if (forecast.daytimeForecast != null && forecast1.daytimeForecast != null) {
                    if (forecast.daytimeForecast.validBegin.equals(forecast1.daytimeForecast.validBegin)) {
                        Logger.eLog(TAG, "After Daily weather fetch, we have two locations with the same daytimeForecast validBegin", null);
                    }
                    if (forecast.daytimeForecast.validEnd.equals(forecast1.daytimeForecast.validEnd)) {
                        Logger.eLog(TAG, "After Daily weather fetch, we have two locations with the same daytimeForecast validEnd", null);
                    }

                    /* --- Use calendar datafield compares.. --- */
                    if (sameDay(forecast.daytimeForecast.validBegin, forecast1.daytimeForecast.validBegin)) {
                        Logger.eLog(TAG, "After Daily weather fetch, we have two locations whose validBegin compare same using Calendar.", null);
                    }
                    if (sameDay(forecast.daytimeForecast.validEnd, forecast1.daytimeForecast.validEnd)) {
                        Logger.eLog(TAG, "After Daily weather fetch, we have two locations whose validEnd compare same using Calendar.", null);
                    }

                    /* --- Use date string compare.. --- */
                    if (sameDayString(forecast.daytimeForecast.validBegin, forecast1.daytimeForecast.validBegin)) {
                        Logger.eLog(TAG, "After Daily weather fetch, we have two locations whose validBegin compare same using Date Formatted String.", null);
                    }
                    if (sameDayString(forecast.daytimeForecast.validEnd, forecast1.daytimeForecast.validEnd)) {
                        Logger.eLog(TAG, "After Daily weather fetch, we have two locations whose validEnd compare same using Date Formatted String.", null);
                    }
                }
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private boolean sameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date1);
        calendar2.setTime(date2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    @SuppressWarnings("SameParameterValue")
    private boolean sameDayString(Date date1, Date date2) {
        return fmt.format(date1).equals(fmt.format(date2));
    }

    /**
     * Absolute difference in whole seconds, truncated, so a stored time later than now also counts
     * as recent. Example: 90,500 ms apart gives 90.
     */
    private long secondsBetween(Date date1, Date date2) {
        long diff = Math.abs(date2.getTime() - date1.getTime());
        return diff / 1000;
    }

    /**
     * Only replaces the coordinate. Results and timestamps stay, so a refresh within the window
     * still returns the earlier location's data unless forced.
     */
    public void setCoordinate(double lat, double lon) {
        coordinate = new LatLng(lat, lon);
    }

    /**
     * Uses the SDK's configured hour count and the current time.
     */
    public void refreshHourlyForecast(Boolean force, final RequestCallback callback) {
        refreshHourlyForecast(BaronForecast.getInstance().hrsForecast, new Date(new Date().getTime()), force, callback);
    }

    /**
     * Uses the SDK's configured day count; the caller's country, region and zone decide the
     * service and today's date.
     */
    public void refreshDailyForecast(String countryCode,
                                     TimeZone timeZone,
                                     String region,
                                     Boolean force,
                                     final RequestCallback callback) {
        refreshDailyForecast(BaronForecast.getInstance().daysForecast, countryCode, timeZone, region, force, callback);
    }

    /**
     * Without a country code the short US path is never chosen, and today's date follows the
     * device's default zone.
     */
    public void refreshDailyForecast(Boolean force, final RequestCallback callback) {
        refreshDailyForecast(BaronForecast.getInstance().daysForecast, null, TimeZone.getDefault(), null, force, callback);
    }

    private void setAirQuality(PointQuery airQuality) {
        this.airQuality = airQuality;
    }

    private void setCondition(Condition condition) {
        this.condition = condition;
    }

    private void setPrecipitation(PointQuery precipitation) {
        this.precipitation = precipitation;
    }

    private void setSun(SunEvents rawData) {
        this.sun = rawData;
    }

    private void setMoon(MoonPhase moon) {
        this.moon = moon;
    }

    private void setUvIndex(PointQuery uvIndex) {
        this.uvIndex = uvIndex;
    }

    private void setTodayForecast(DailyForecast todayForecast) {
        this.todayForecast = todayForecast;
    }

    private void setLastAirUpdate(Date date) {
        lastAirUpdate = date;
    }

    private void setLastPrecipitationUpdate(Date date) {
        lastPrecipitationUpdate = date;
    }

    private void setLastAlertsUpdate(Date date) {
        lastAlertsUpdate = date;
    }

    private void setLastCurrentUpdate(Date date) {
        lastCurrentUpdate = date;
    }

    private void setLastDailyUpdate(Date date) {
        lastDailyUpdate = date;
    }

    private void setLastHourlyUpdate(Date date) {
        lastHourlyUpdate = date;
    }

    private void setLastSunUpdate(Date date) {
        lastSunUpdate = date;
    }

    private void setLastForecastUpdate(Date date) {
        lastForecastUpdate = date;
    }

    private void setLastMoonUpdate(Date date) {
        lastMoonUpdate = date;
    }

    private void setLastUvUpdate(Date date) {
        lastUvUpdate = date;
    }

    /**
     * Marks daily data refreshed, replaces the list and saves the raw array under the current key
     * with a null old key. The parameter shadows the field, hence this.dailyForecasts.
     */
    private void refreshDailyForecast(@NonNull DailyForecastArray dailyForecasts) {
        isDailyForecastsRefreshed = true;
        this.dailyForecasts.clear();
        this.dailyForecasts.addAll(dailyForecasts);
        DailyForecastsLastData.save(ApplicationContextManager.getInstance().getAppContext(), dailyForecasts, null, key);
    }

    /**
     * True only for 8 days or fewer, a country of "US" or "United States" in any letter case, and
     * a non-null region other than AK or HI. Example: 7 days, "us" and "TX" give true. "HI" or a
     * null region gives false, and 9 days gives false whatever the country.
     */
    private boolean shortUsForecast(int numberOfDays, String countryCode, String region) {
        if (numberOfDays > 8) {
            return false;
        }
        if (countryCode == null || !(countryCode.equalsIgnoreCase("US") || countryCode.equalsIgnoreCase("United States"))) {
            return false;
        }
        return !(region == null || region.equalsIgnoreCase("AK") || region.equalsIgnoreCase("HI"));
    }

    private void setConditionRefreshed() {
        this.isConditionRefreshed = true;
    }

    private void setHourlyForecastsRefreshed() {
        this.isHourlyForecastsRefreshed = true;
    }

    private void setMoonPhaseRefreshed() {
        this.isMoonPhaseRefreshed = true;
    }

    private void setSunEventsRefreshed() {
        this.isSunEventsRefreshed = true;
    }

    private void resetFetchingDaily() {
        this.fetchingDaily = false;
    }

    private void resetFetchingHourly() {
        this.fetchingHourly = false;
    }

    private void resetFetchingCurrent() {
        this.fetchingCurrent = false;
    }

    private void resetFetchingForecast() {
        this.fetchingForecast = false;
    }

    private void resetFetchingSun() {
        this.fetchingSun = false;
    }

    private void resetFetchingMoon() {
        this.fetchingMoon = false;
    }

    private void resetFetchingAir() {
        this.fetchingAir = false;
    }

    private void resetFetchingPrecipitation() {
        this.fetchingPrecipitation = false;
    }

    private void resetFetchingAlerts() {
        this.fetchingAlerts = false;
    }

    private void resetFetchingUv() {
        this.fetchingUv = false;
    }

    private String getKey() {
        return this.key;
    }

    /**
     * Called once per refresh call: with null after a success or a skip, or with the request's
     * Error after a failure.
     */
    public interface RequestCallback {
        void onComplete(Throwable error);
    }
}
