/*
 * Builds Buoy observations from station JSON objects, either one at a time or as a whole array
 * wrapped in a BuoyArray. parseDataItem requires a "station" object holding both "coordinates" and
 * "id"; without them it returns null. Every other field is optional and is copied into a
 * Buoy.Builder only when its JSON object is present. Each reading is a value paired with a units
 * string and passes through DataValue.build. The date parse helper comes from the inherited
 * Parser.
 */
package com.bradanor.velocityweather.Core.Parsers.Observation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Observation.Buoy;
import com.bradanor.velocityweather.Core.Models.Observation.BuoyArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuoyParser extends Parser {

  @NonNull
  @Override
  public BuoyArray parse(@NonNull JSONArray jsonArray) {
    // The inherited array parse produces the generic list, and wrapping it in BuoyArray gives
    // callers the buoy-specific collection that this override's return type promises.
    APIList<Buoy> items = super.parse(jsonArray);

    return new BuoyArray(items);
  }

  @Nullable
  @Override
  public Buoy parseDataItem(@NonNull JSONObject jsonObject) {
    // A buoy cannot be placed or identified without its station block, so a missing one drops the
    // whole item.
    JSONObject stationObject = jsonObject.optJSONObject("station");
    if (stationObject == null) {
      return null;
    }

    JSONArray geoJSONCoordinate = stationObject.optJSONArray("coordinates");
    // The null fallback makes a missing id come back as null rather than an empty string, so the
    // check below actually catches it.
    String id = stationObject.optString("id", null);
    if (geoJSONCoordinate == null || id == null) {
      return null;
    }

    // GeoJSON coordinates are ordered [longitude, latitude]
    Buoy.Builder buoyBuilder = Buoy.builder(id,
            new LatLng(geoJSONCoordinate.optDouble(1), geoJSONCoordinate.optDouble(0)));
    // Name is optional and may be passed to the builder as null.
    buoyBuilder.name(stationObject.optString("name", null));

    // A missing issue time reaches the date helper as null. A ParseException is only printed,
    // which leaves the issue time unset but still returns the buoy.
    String dateString = jsonObject.optString("issuetime", null);
    try {
      buoyBuilder.issueTime(getBaronDateParse(dateString));
    } catch (ParseException e) {
      e.printStackTrace();
    }

    JSONObject elevationObject = stationObject.optJSONObject("elev");
    if (elevationObject != null) {
      // If "value" is absent, optDouble yields NaN rather than throwing, and DataValue.build
      // receives that NaN.
      buoyBuilder.elevation(DataValue.build(elevationObject.optDouble("value"),
              elevationObject.optString("units", null)));
    }

    // One "units" string is shared by all four temperature-derived readings, so dew point, heat
    // index and wind chill take the air temperature's unit.
    JSONObject temperatureObject = jsonObject.optJSONObject("temperature");
    if (temperatureObject != null) {
      buoyBuilder.temperature(DataValue.build(temperatureObject.optDouble("value"),
              temperatureObject.optString("units", null)));
      buoyBuilder.dewPoint(DataValue.build(temperatureObject.optDouble("dew_point"),
              temperatureObject.optString("units", null)));
      buoyBuilder.heatIndex(DataValue.build(temperatureObject.optDouble("heat_index"),
              temperatureObject.optString("units", null)));
      buoyBuilder.windChill(DataValue.build(temperatureObject.optDouble("wind_chill"),
              temperatureObject.optString("units", null)));
    }

    JSONObject pressureObject = jsonObject.optJSONObject("pressure");
    if (pressureObject != null) {
      buoyBuilder.pressure(DataValue.build(pressureObject.optDouble("value"),
              pressureObject.optString("units", null)));
    }

    // Gust has no units key of its own and reuses "speed_units", while direction uses the separate
    // "dir_units".
    JSONObject windObject = jsonObject.optJSONObject("wind");
    if (windObject != null) {
      buoyBuilder.windSpeed(DataValue.build(windObject.optDouble("speed"),
              windObject.optString("speed_units", null)));
      buoyBuilder.windDirection(DataValue.build(windObject.optDouble("dir"),
              windObject.optString("dir_units", null)));
      buoyBuilder.windGust(DataValue.build(windObject.optDouble("gust"),
              windObject.optString("speed_units", null)));
    }

    JSONObject waveObject = jsonObject.optJSONObject("wave");
    if (waveObject != null) {
      buoyBuilder.waveHeight(DataValue.build(waveObject.optDouble("height"),
              waveObject.optString("units", null)));

      // The dominant period is a nested object with its own value and units, unlike wave height,
      // which reads "height" and "units" directly off the wave object.
      JSONObject domPeriodObject = waveObject.optJSONObject("dom_period");
      if (domPeriodObject != null) {
        buoyBuilder.waveDomPeriod(DataValue.build(domPeriodObject.optDouble("value"),
                domPeriodObject.optString("units", null)));
      }
    }

    JSONObject waterTemperatureObject = jsonObject.optJSONObject("water_temperature");
    if (waterTemperatureObject != null) {
      buoyBuilder.waterTemperature(DataValue.build(waterTemperatureObject.optDouble("value"),
              waterTemperatureObject.optString("units", null)));
    }

    JSONObject relativeHumidityObject = jsonObject.optJSONObject("relative_humidity");
    if (relativeHumidityObject != null) {
      buoyBuilder.relativeHumidity(DataValue.build(relativeHumidityObject.optDouble("value"),
              relativeHumidityObject.optString("units", null)));
    }

    JSONObject tideObject = jsonObject.optJSONObject("tide");
    if (tideObject != null) {
      buoyBuilder.tide(DataValue.build(tideObject.optDouble("value"),
              tideObject.optString("units", null)));
    }

    // Every optional block is applied before build, so the order of the blocks above does not
    // affect the result.
    return buoyBuilder.build();
  }

  @Nullable
  @Override
  public Buoy parse(@NonNull JSONObject jsonObject) {
    // Parsing a single object is the same as parsing one array item, including the null return for
    // invalid input.
    return parseDataItem(jsonObject);
  }
}
