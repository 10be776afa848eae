/*
 * Turns earthquake JSON into Earthquake objects, singly or as an EarthquakeArray. Unlike the other
 * observation parsers, it uses the throwing getters for its required fields: coordinates, id,
 * magnitude value and units, and a parseable issue time. Any failure there is caught and turns the
 * item into null. Depth is the only optional reading.
 */
package com.bradanor.velocityweather.Core.Parsers.Observation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Observation.Earthquake;
import com.bradanor.velocityweather.Core.Models.Observation.EarthquakeArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarthquakeParser extends Parser {

  @NonNull
  @Override
  public EarthquakeArray parse(@NonNull JSONArray jsonArray) {
    APIList<Earthquake> items = super.parse(jsonArray);

    return new EarthquakeArray(items);
  }

  @Nullable
  @Override
  public Earthquake parseDataItem(@NonNull JSONObject jsonObject) {
    try {
      JSONArray geoJSONCoordinate = jsonObject.getJSONArray("coordinates");
      // getString and getJSONArray throw JSONException on a missing key, and that exception lands
      // in the catch below.
      String id = jsonObject.getString("id");

      JSONObject magnitudeObject = jsonObject.getJSONObject("magnitude");
      // optString without a fallback turns a missing issue time into an empty string, and the date
      // helper must accept it or throw a ParseException, which nulls the item.
      Date issueTime = getBaronDateParse(jsonObject.optString("issuetime"));
      DataValue magnitude = DataValue.build(magnitudeObject.getDouble("value"),
              magnitudeObject.getString("units"));

      // DataValue.build may still reject the magnitude after the getters succeed, and magnitude is
      // required.
      if (magnitude == null) {
        return null;
      }

      Earthquake.Builder builder = Earthquake.builder(id,
              new LatLng(geoJSONCoordinate.optDouble(1), geoJSONCoordinate.optDouble(0)), magnitude,
              issueTime);
      JSONObject depthObject = jsonObject.optJSONObject("depth");
      if (depthObject != null) {
        DataValue depth = DataValue.build(depthObject.optDouble("value"),
                depthObject.optString("units"));
        builder.depth(depth);
      }

      return builder.build();
    } catch (JSONException | ParseException e) {
      e.printStackTrace();
    }

    // This is reached only when an exception was caught; every normal path returns earlier.
    return null;
  }

  @Nullable
  @Override
  public Earthquake parse(@NonNull JSONObject jsonObject) {
    return parseDataItem(jsonObject);
  }
}
