/*
 * Converts surface-condition JSON into Condition objects, singly or as a ConditionArray. A
 * temperature object that DataValue.build accepts is the one hard requirement; everything else is
 * optional. Besides copying readings, parseDataItem derives a flight category from the raw
 * visibility and cloud-ceiling numbers through FlightCategoryHelper. It also builds a nested
 * Station when station coordinates exist.
 */
package com.bradanor.velocityweather.Core.Parsers.Observation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Station;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Models.Observation.ConditionArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.bradanor.velocityweather.Utilities.FlightCategoryHelper;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConditionParser extends Parser {

  @NonNull
  @Override
  public ConditionArray parse(@NonNull JSONArray jsonArray) {
    // The generic list from the inherited array parse is wrapped so that callers receive the
    // condition-specific collection type.
    APIList<Condition> items = super.parse(jsonArray);

    return new ConditionArray(items);
  }

  @Nullable
  @Override
  public Condition parseDataItem(@NonNull JSONObject jsonObject) {
    JSONObject temperatureObject = jsonObject.optJSONObject("temperature");
    // Temperature is the builder's required argument, so a condition without a temperature object
    // cannot be created.
    if (temperatureObject == null) {
      return null;
    }

    DataValue temperature = DataValue.build(temperatureObject.optDouble("value"),
            temperatureObject.optString("units", null));
    // DataValue.build can return null, for example on a value it rejects, and that also rejects
    // the whole condition.
    if (temperature == null) {
      return null;
    }

    Condition.Builder conditionBuilder = Condition.builder(temperature);
    // Dew point, heat index and wind chill all reuse the temperature object's single "units"
    // string.
    conditionBuilder.dewPoint(DataValue.build(temperatureObject.optDouble("dew_point"),
            temperatureObject.optString("units", null)));
    conditionBuilder.heatIndex(DataValue.build(temperatureObject.optDouble("heat_index"),
            temperatureObject.optString("units", null)));
    conditionBuilder.windChill(DataValue.build(temperatureObject.optDouble("wind_chill"),
            temperatureObject.optString("units", null)));

    JSONObject cloudCoverObject = jsonObject.optJSONObject("cloud_cover");
    if (cloudCoverObject != null) {
      conditionBuilder.cloudCoverText(cloudCoverObject.optString("text", null));
      conditionBuilder.cloudCover(DataValue.build(cloudCoverObject.optDouble("value"),
              cloudCoverObject.optString("units", null)));
    }

    // When "daylight" is missing or not a boolean, it defaults to true.
    conditionBuilder.daylight(jsonObject.optBoolean("daylight", true));
    // Issue time is stored as the raw string, not parsed into a Date as the other observation
    // parsers do.
    conditionBuilder.issueTime(jsonObject.optString("issuetime", null));
    conditionBuilder.rawMetar(jsonObject.optString("raw_metar", null));

    JSONObject pressureObject = jsonObject.optJSONObject("pressure");
    if (pressureObject != null) {
      conditionBuilder.pressure(DataValue.build(pressureObject.optDouble("value"),
              pressureObject.optString("units", null)));
    }

    JSONObject cloudCeilingObject = jsonObject.optJSONObject("cloud_ceiling");
    if (cloudCeilingObject != null) {
      conditionBuilder.cloudCeiling(DataValue.build(cloudCeilingObject.optDouble("value"),
              cloudCeilingObject.optString("units", null)));
    }

    JSONObject relativeHumidityObject = jsonObject.optJSONObject("relative_humidity");
    if (relativeHumidityObject != null) {
      conditionBuilder.relativeHumidity(DataValue.build(relativeHumidityObject.optDouble("value"),
              relativeHumidityObject.optString("units", null)));
    }

    JSONObject visibilityObject = jsonObject.optJSONObject("visibility");
    if (visibilityObject != null) {
      conditionBuilder.visibility(DataValue.build(visibilityObject.optDouble("value"),
              visibilityObject.optString("units", null)));
    }

    // These use an explicit 0.0 fallback instead of the NaN default used above, so a missing
    // object or value counts as zero. For example, a visibility of 1609 gives about 1.0, and a
    // ceiling of 3000 gives about 98.4.
    double visibility =
            visibilityObject != null ? visibilityObject.optDouble("value", 0.0) * 0.0006213 : 0.0;
    double clouds =
            cloudCeilingObject != null ? cloudCeilingObject.optDouble("value", 0.0) * 0.0328084 : 0.0;

    // The category is always set, even when both inputs fell back to 0.0.
    int flightCategory = FlightCategoryHelper.getFlightCategory(visibility, clouds);
    conditionBuilder.flightCategory(flightCategory);

    JSONObject weatherCodeObject = jsonObject.optJSONObject("weather_code");
    if (weatherCodeObject != null) {
      // The weather code value is read as a string, not a number, so codes are kept exactly as
      // sent.
      conditionBuilder.weatherCodeValue(weatherCodeObject.optString("value", null));
      conditionBuilder.weatherCodeText(weatherCodeObject.optString("text", null));
    }

    JSONObject windObject = jsonObject.optJSONObject("wind");
    if (windObject != null) {
      conditionBuilder.windSpeed(DataValue.build(windObject.optDouble("speed"),
              windObject.optString("speed_units", null)));
      conditionBuilder.windDirection(DataValue.build(windObject.optDouble("dir"),
              windObject.optString("dir_units", null)));
      // Gust reuses "speed_units" because the wind object has no separate gust unit.
      conditionBuilder.windGust(DataValue.build(windObject.optDouble("gust"),
              windObject.optString("speed_units", null)));
    }

    JSONObject stationObject = jsonObject.optJSONObject("station");
    if (stationObject != null) {
      JSONArray geoJSONCoordinate = stationObject.optJSONArray("coordinates");
      // The station is attached only when coordinates exist. A station block without them is
      // ignored, but the condition is still returned.
      if (geoJSONCoordinate != null) {
        Station.Builder stationBuilder = Station.builder(
                new LatLng(geoJSONCoordinate.optDouble(1), geoJSONCoordinate.optDouble(0)));
        stationBuilder.name(stationObject.optString("name", null));
        stationBuilder.stationId(stationObject.optString("id", null));
        // A missing priority becomes 0 through optInt's default.
        stationBuilder.priority(stationObject.optInt("priority"));

        JSONObject elevationObject = stationObject.optJSONObject("elev");
        if (elevationObject != null) {
          stationBuilder.elevation(DataValue.build(elevationObject.optDouble("value"),
                  elevationObject.optString("units", null)));
        }

        conditionBuilder.station(stationBuilder.build());
      }
    }

    return conditionBuilder.build();
  }

  @Nullable
  @Override
  public Condition parse(@NonNull JSONObject jsonObject) {
    // Single-object parsing delegates to the per-item logic, so it can also return null.
    return parseDataItem(jsonObject);
  }

}
