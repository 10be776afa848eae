/*
 * Turns daily forecast JSON into DailyForecast objects. Each item needs a temperature block with a
 * max and a min, and its optional "daytime" and "nighttime" objects are each converted by
 * parseForecast into a DailyForecast.Forecast. An array goes through the base Parser's array
 * parsing, and the resulting APIList is wrapped in a DailyForecastArray. A single object goes
 * straight to parseDataItem, and fields are read with org.json opt accessors, so a missing key
 * gives NaN or null instead of throwing.
 */
package com.bradanor.velocityweather.Core.Parsers.Forecasts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecastArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.bradanor.velocityweather.Utilities.Preconditions;

import java.text.ParseException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyForecastParser extends Parser {

    @Override
    @NonNull
    public DailyForecastArray parse(@NonNull JSONArray jsonArray) {
        // The base class builds the generic APIList; this override changes only the container type
        // that callers receive.
        APIList apiList = super.parse(jsonArray);
        return new DailyForecastArray(apiList);
    }

    @Override
    @Nullable
    public DailyForecast parseDataItem(@NonNull JSONObject json) {
        // A missing or non-object "temperature" entry rejects the whole item, so no partly built
        // forecast is returned.
        JSONObject jsonTemp = json.optJSONObject("temperature");
        if (jsonTemp == null)
            return null;
        // Max and min share the block's single "units" string; a missing number arrives as
        // optDouble's NaN.
        DataValue max = DataValue.build(jsonTemp.optDouble("max"), jsonTemp.optString("units", null));
        DataValue min = DataValue.build(jsonTemp.optDouble("min"), jsonTemp.optString("units", null));
        // DailyForecast.builder needs both bounds, so if either fails to build, the item is
        // discarded as null.
        if (min == null || max == null)
            return null;
        DailyForecast.Builder builder = DailyForecast.builder(min, max);
        builder.description(json.optString("description", null));

        JSONObject jsonDaytime = json.optJSONObject("daytime");
        if (jsonDaytime != null) {
            // parseForecast returns null when the period has no usable temperature, and that null
            // is passed to the builder as is.
            builder.daytimeForecast(parseForecast(jsonDaytime));
        }
        JSONObject jsonNighttime = json.optJSONObject("nighttime");
        if (jsonNighttime != null) {
            builder.nighttimeForecast(parseForecast(jsonNighttime));
        }
        return builder.build();
    }

    /**
     * Converts one daytime or nighttime period. It returns null if the period's "temperature"
     * object or its "value" cannot be built; every other field is set only when its sub-object is
     * present.
     */
    public final DailyForecast.Forecast parseForecast(JSONObject jsonForecast) {
        Preconditions.checkNotNull(jsonForecast, "jsonForecast cannot be null");
        JSONObject jsonTemp = jsonForecast.optJSONObject("temperature");
        if (jsonTemp == null)
            return null;
        DataValue temperature = DataValue.build(jsonTemp.optDouble("value"), jsonTemp.optString("units", null));
        if (temperature == null)
            return null;
        DailyForecast.Forecast.Builder builder = DailyForecast.Forecast.builder(temperature);
        // Dew point, heat index and wind chill sit in the same temperature object and reuse its
        // units.
        builder.dewPoint(DataValue.build(jsonTemp.optDouble("dew_point"), jsonTemp.optString("units", null)));
        builder.heatIndex(DataValue.build(jsonTemp.optDouble("heat_index"), jsonTemp.optString("units", null)));
        builder.windChill(DataValue.build(jsonTemp.optDouble("wind_chill"), jsonTemp.optString("units", null)));
        builder.description(jsonForecast.optString("description",null));
        builder.text(jsonForecast.optString("text", null));

        try {
            // A missing "valid_begin" becomes an empty string from optString, which is still
            // handed to the parser. Both setters share one try block, so a ParseException here is
            // printed and validBeginExt is skipped as well.
            builder.validBegin(getBaronDateParse(jsonForecast.optString("valid_begin")));
            // The same string is parsed again into an OffsetDateTime that keeps the source's zone
            // offset.
            builder.validBeginExt(OffsetDateTime.parse(jsonForecast.optString("valid_begin"), DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // The end time uses the same two-step parse, and a failed first parse leaves both
            // validEnd and validEndExt unset.
            builder.validEnd(getBaronDateParse(jsonForecast.optString("valid_end")));
            builder.validEndExt(OffsetDateTime.parse(jsonForecast.optString("valid_end"), DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        JSONObject jsonCloudCover = jsonForecast.optJSONObject("cloud_cover");
        if (jsonCloudCover != null) {
            builder.cloudCoverValue(DataValue.build(jsonCloudCover.optDouble("value"), jsonCloudCover.optString("units", null)));
            builder.cloudCoverText(jsonCloudCover.optString("text", null));
        }

        JSONObject jsonRelHumidity = jsonForecast.optJSONObject("relative_humidity");
        if (jsonRelHumidity != null) {
            builder.relativeHumidity(DataValue.build(jsonRelHumidity.optDouble("value"), jsonRelHumidity.optString("units", null)));
        }


        JSONObject jsonWeatherCode = jsonForecast.optJSONObject("weather_code");
        if (jsonWeatherCode != null) {
            builder.weatherCodeValue(jsonWeatherCode.optString("value", null));
            builder.weatherCodeText(jsonWeatherCode.optString("text", null));
        }

        JSONObject jsonWind = jsonForecast.optJSONObject("wind");
        if (jsonWind != null) {
            // Gust is paired with "speed_units" because the wind object has one units field for
            // speeds and a separate "dir_units" for direction.
            builder.windSpeed(DataValue.build(jsonWind.optDouble("speed"), jsonWind.optString("speed_units", null)));
            builder.windDirection(DataValue.build(jsonWind.optDouble("dir"), jsonWind.optString("dir_units", null)));
            builder.windGust(DataValue.build(jsonWind.optDouble("gust"), jsonWind.optString("speed_units", null)));
        }

        JSONObject jsonPrecipitation = jsonForecast.optJSONObject("precipitation");
        if (jsonPrecipitation != null) {
            // Accumulation and probability are independent sub-objects of "precipitation", so
            // either one can be absent without affecting the other.
            JSONObject jsonAccumulation = jsonPrecipitation.optJSONObject("accumulation");
            if (jsonAccumulation != null) {
                builder.precipitationSnow(DataValue.build(jsonAccumulation.optDouble("snow"), jsonAccumulation.optString("units", null)));
                builder.precipitationLiquid(DataValue.build(jsonAccumulation.optDouble("liquid"), jsonAccumulation.optString("units", null)));
            }

            JSONObject jsonPrecipProb = jsonPrecipitation.optJSONObject("probability");
            if (jsonPrecipProb != null) {
                builder.precipitationProbability(DataValue.build(jsonPrecipProb.optDouble("value"), jsonPrecipProb.optString("units", null)));
            }
        }

        JSONObject jsonPressure = jsonForecast.optJSONObject("pressure");
        if (jsonPressure != null) {
            // Daily periods carry "avg", "max" and "min", and the average fills the plain pressure
            // field.
            builder.pressure(DataValue.build(jsonPressure.optDouble("avg"), jsonPressure.optString("units", null)));
            builder.pressureMax(DataValue.build(jsonPressure.optDouble("max"), jsonPressure.optString("units", null)));
            builder.pressureMin(DataValue.build(jsonPressure.optDouble("min"), jsonPressure.optString("units", null)));
        }

        return builder.build();
    }

    @Nullable
    @Override
    public DailyForecast parse(@NonNull JSONObject json) {
        return parseDataItem(json);
    }
}
