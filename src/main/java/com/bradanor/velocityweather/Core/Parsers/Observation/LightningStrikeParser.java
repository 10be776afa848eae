/*
 * Reads lightning-strike JSON into LightningStrike objects, or a whole array into a
 * LightningStrikeArray. Only "coordinates" is required. Intensity and strike time are optional,
 * and the time is parsed with a SimpleDateFormat taken from the shared static dateFormatCache
 * instead of the inherited Parser date helper.
 */
package com.bradanor.velocityweather.Core.Parsers.Observation;

import formats.ThreadLocalFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Observation.LightningStrike;
import com.bradanor.velocityweather.Core.Models.Observation.LightningStrikeArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class LightningStrikeParser extends Parser {

  /**
   * The cache is static, so every parser instance and caller shares it. get() must return a
   * SimpleDateFormat, or the cast in parseDataItem throws a ClassCastException.
   */
  public static final ThreadLocalFormat dateFormatCache = new ThreadLocalFormat(3);

  @NonNull
  @Override
  public LightningStrikeArray parse(@NonNull JSONArray jsonArray) {
    APIList<LightningStrike> items = super.parse(jsonArray);

    return new LightningStrikeArray(items);
  }

  @Nullable
  @Override
  public LightningStrike parseDataItem(@NonNull JSONObject jsonObject) {
    JSONArray geoJSONCoordinate = jsonObject.optJSONArray("coordinates");
    if (geoJSONCoordinate == null) {
      return null;
    }

    LightningStrike.Builder builder = LightningStrike.builder(
            new LatLng(geoJSONCoordinate.optDouble(1), geoJSONCoordinate.optDouble(0)));
    // A missing intensity becomes 0 through optInt's default.
    builder.intensity(jsonObject.optInt("intensity"));
    try {
      // A missing "time" gives an empty string, which SimpleDateFormat.parse rejects with a
      // ParseException, so the strike keeps no date.
      String date = jsonObject.optString("time");
      SimpleDateFormat format = (SimpleDateFormat) dateFormatCache.get();
      Date parsedTime = format.parse(date);
      builder.date(parsedTime);
    } catch (ParseException ignored) {
    }

    // A strike is returned even when its time failed to parse.
    return builder.build();
  }

  @Nullable
  @Override
  public LightningStrike parse(@NonNull JSONObject jsonObject) {
    return parseDataItem(jsonObject);
  }
}
