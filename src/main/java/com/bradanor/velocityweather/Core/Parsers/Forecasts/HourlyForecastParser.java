/*
 * Turns hourly forecast JSON into HourlyForecast objects. Each item needs a temperature block with
 * a buildable "value", and every other field is optional. An array goes through the base Parser's
 * array parsing and is wrapped in an HourlyForecastArray, while a single object goes straight to
 * parseDataItem. Unlike the daily parser, fields are read directly from the item rather than from
 * daytime and nighttime sub-objects.
 */
package com.bradanor.velocityweather.Core.Parsers.Forecasts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecast;
import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecastArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON parser class, create immutable HourlyForecast objects
 */
public class HourlyForecastParser extends Parser {

    @Override
    @NonNull
    public HourlyForecastArray parse(@NonNull JSONArray jsonArray) {
        // The APIList from the base class is wrapped unchanged; only the container type differs.
        APIList apiList = super.parse(jsonArray);
        return new HourlyForecastArray(apiList);
    }

    @Override
    @Nullable
    public HourlyForecast parseDataItem(@NonNull JSONObject json) {
        JSONObject jsonTemp = json.optJSONObject("temperature");
        // Items with no temperature object, or whose value fails to build, are dropped as null.
        if (jsonTemp == null)
            return null;
        DataValue temperature = DataValue.build(jsonTemp.optDouble("value"), jsonTemp.optString("units", null));
        if (temperature == null)
            return null;
        HourlyForecast.Builder builder = HourlyForecast.builder(temperature);
        // Apparent temperature, dew point, heat index and wind chill all reuse the temperature
        // block's "units"; a missing number arrives as NaN from optDouble.
        builder.apparent(DataValue.build(jsonTemp.optDouble("apparent"), jsonTemp.optString("units", null)));
        builder.dewPoint(DataValue.build(jsonTemp.optDouble("dew_point"), jsonTemp.optString("units", null)));
        builder.heatIndex(DataValue.build(jsonTemp.optDouble("heat_index"), jsonTemp.optString("units", null)));
        builder.windChill(DataValue.build(jsonTemp.optDouble("wind_chill"), jsonTemp.optString("units", null)));
        // A missing "daylight" key counts as daylight because the fallback is true.
        builder.daylight(json.optBoolean("daylight", true));

        try {
            // Only the start time is parsed for hourly items. A missing key passes an empty string
            // to the parser, and a ParseException is printed and leaves validBegin unset.
            builder.validBegin(getBaronDateParse(json.optString("valid_begin")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        JSONObject jsonCloudCover = json.optJSONObject("cloud_cover");
        if (jsonCloudCover != null) {
            builder.cloudCoverValue(DataValue.build(jsonCloudCover.optDouble("value"), jsonCloudCover.optString("units", null)));
            builder.cloudCoverText(jsonCloudCover.optString("text", null));
        }

        JSONObject jsonRelHumidity = json.optJSONObject("relative_humidity");
        if (jsonRelHumidity != null) {
            builder.relativeHumidity(DataValue.build(jsonRelHumidity.optDouble("value"), jsonRelHumidity.optString("units", null)));
        }


        JSONObject jsonWeatherCode = json.optJSONObject("weather_code");
        if (jsonWeatherCode != null) {
            builder.weatherCodeValue(jsonWeatherCode.optString("value", null));
            builder.weatherCodeText(jsonWeatherCode.optString("text", null));
        }

        JSONObject jsonWind = json.optJSONObject("wind");
        if (jsonWind != null) {
            builder.windSpeed(DataValue.build(jsonWind.optDouble("speed"), jsonWind.optString("speed_units", null)));
            builder.windDirection(DataValue.build(jsonWind.optDouble("dir"), jsonWind.optString("dir_units", null)));
            // Gust reuses "speed_units" because the wind object has no separate gust units.
            builder.windGust(DataValue.build(jsonWind.optDouble("gust"), jsonWind.optString("speed_units", null)));
        }

        JSONObject jsonPrecipitation = json.optJSONObject("precipitation");
        if (jsonPrecipitation != null) {
            // Hourly items read only the precipitation probability; accumulation is not parsed
            // here.
            JSONObject jsonPrecipProb = jsonPrecipitation.optJSONObject("probability");
            if (jsonPrecipProb != null) {
                builder.precipitationProbability(DataValue.build(jsonPrecipProb.optDouble("value"), jsonPrecipProb.optString("units", null)));
            }
        }

        JSONObject jsonPressure = json.optJSONObject("pressure");
        if (jsonPressure != null) {
            // Hourly pressure is a single "value", not the avg/max/min trio used for daily
            // periods.
            builder.pressure(DataValue.build(jsonPressure.optDouble("value"), jsonPressure.optString("units", null)));
        }

        return builder.build();
    }

    @Nullable
    @Override
    public HourlyForecast parse(@NonNull JSONObject json) {
        return parseDataItem(json);
    }

}
