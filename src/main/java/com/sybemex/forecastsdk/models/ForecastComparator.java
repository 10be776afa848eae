/*
 * Raw Comparator that sorts forecast lists by forwarding to one of the static comparison methods
 * of the callbacks above, chosen by the integer kind.
 */
package com.sybemex.forecastsdk.models;

import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecast;

import java.util.Comparator;

/**
 * Being raw, it casts each argument; a kind that does not match the list's element type throws
 * ClassCastException.
 */
public final class ForecastComparator implements Comparator {

    public final int kind;

    public ForecastComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Kind 0 expects HourlyForecast. Kinds 1, 2 and every other value expect DailyForecast and
        // use the same daytime-validBegin comparison.
        switch (this.kind) {
            case 0:
                return HourlyForecastCallback.compareHourlyByValidBegin((HourlyForecast) first, (HourlyForecast) second);
            case 1:
                return DailyForecastCallback.compareDailyDaytimeByValidBegin((DailyForecast) first, (DailyForecast) second);
            case 2:
                return DailyForecastFetchCallback.compareDailyDaytimeByValidBegin((DailyForecast) first, (DailyForecast) second);
            default:
                return DailyForecastAppendCallback.compareDailyDaytimeByValidBegin((DailyForecast) first, (DailyForecast) second);
        }
    }
}
