/*
 * Builds Ship observations from JSON whose position sits under "station" → "coordinates", singly
 * or as a ShipArray. After checking for that position, parseDataItem copies each optional block
 * into a Ship.Builder. Wave fields here are flat keys with their own units keys, unlike the nested
 * period object that buoys use.
 */
package com.bradanor.velocityweather.Core.Parsers.Observation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Observation.Ship;
import com.bradanor.velocityweather.Core.Models.Observation.ShipArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShipParser extends Parser {

  @NonNull
  @Override
  public ShipArray parse(@NonNull JSONArray jsonArray) {
    APIList<Ship> items = super.parse(jsonArray);

    return new ShipArray(items);
  }

  @Nullable
  @Override
  public Ship parseDataItem(@NonNull JSONObject jsonObject) {
    JSONObject stationObject = jsonObject.optJSONObject("station");
    // Without a station object there is no position, so the item is dropped.
    if (stationObject == null) {
      return null;
    }

    JSONArray geoJSONCoordinate = stationObject.optJSONArray("coordinates");
    if (geoJSONCoordinate == null) {
      return null;
    }

    Ship.Builder builder = Ship.builder(
            new LatLng(geoJSONCoordinate.optDouble(1), geoJSONCoordinate.optDouble(0)));

    // A missing issue time passes null to the date helper. A ParseException is printed and the
    // ship is still returned without a time.
    String dateString = jsonObject.optString("issuetime", null);
    try {
      builder.issueTime(getBaronDateParse(dateString));
    } catch (ParseException e) {
      e.printStackTrace();
    }

    JSONObject temperatureObject = jsonObject.optJSONObject("temperature");
    if (temperatureObject != null) {
      builder.temperature(DataValue.build(temperatureObject.optDouble("value"),
              temperatureObject.optString("units", null)));
      // Dew point shares the temperature object's "units" string.
      builder.dewPoint(DataValue.build(temperatureObject.optDouble("dew_point"),
              temperatureObject.optString("units", null)));
    }

    JSONObject pressureObject = jsonObject.optJSONObject("pressure");
    if (pressureObject != null) {
      builder.pressure(DataValue.build(pressureObject.optDouble("value"),
              pressureObject.optString("units", null)));
      // Tendency is stored as a bare double with no unit. A missing key gives NaN.
      builder.pressureTendency(pressureObject.optDouble("tendency"));
    }

    JSONObject windObject = jsonObject.optJSONObject("wind");
    if (windObject != null) {
      builder.windSpeed(DataValue.build(windObject.optDouble("speed"),
              windObject.optString("speed_units", null)));
      builder.windDirection(DataValue.build(windObject.optDouble("dir"),
              windObject.optString("dir_units", null)));
    }

    JSONObject waveObject = jsonObject.optJSONObject("wave");
    if (waveObject != null) {
      builder.waveHeight(DataValue.build(waveObject.optDouble("height"),
              waveObject.optString("height_units", null)));
      // Dominant period is a flat number with its own "dom_period_units" key, and wave height
      // likewise uses "height_units".
      builder.waveDomPeriod(DataValue.build(waveObject.optDouble("dom_period"),
              waveObject.optString("dom_period_units", null)));
    }

    JSONObject waterTemperatureObject = jsonObject.optJSONObject("water_temperature");
    if (waterTemperatureObject != null) {
      builder.waterTemperature(DataValue.build(waterTemperatureObject.optDouble("value"),
              waterTemperatureObject.optString("units", null)));
    }

    JSONObject visibilityObject = jsonObject.optJSONObject("visibility");
    if (visibilityObject != null) {
      builder.visibility(DataValue.build(visibilityObject.optDouble("value"),
              visibilityObject.optString("units", null)));
    }

    return builder.build();
  }

  @Nullable
  @Override
  public Ship parse(@NonNull JSONObject jsonObject) {
    return parseDataItem(jsonObject);
  }
}
