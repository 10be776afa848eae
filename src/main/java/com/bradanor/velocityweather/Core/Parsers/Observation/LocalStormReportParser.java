/*
 * Produces LocalStormReport objects from JSON that splits data into a "location" object and a
 * "report" object, singly or as a LocalStormReportArray. Both objects, the coordinates and the
 * report type are required, and the type is passed to the builder along with the position. Text
 * fields are copied as nullable strings, and the issue time is parsed with the inherited date
 * helper.
 */
package com.bradanor.velocityweather.Core.Parsers.Observation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Observation.LocalStormReport;
import com.bradanor.velocityweather.Core.Models.Observation.LocalStormReportArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalStormReportParser extends Parser {

  @NonNull
  @Override
  public LocalStormReportArray parse(@NonNull JSONArray jsonArray) {
    APIList<LocalStormReport> items = super.parse(jsonArray);

    return new LocalStormReportArray(items);
  }

  @Nullable
  @Override
  public LocalStormReport parseDataItem(@NonNull JSONObject jsonObject) {
    JSONObject locationObject = jsonObject.optJSONObject("location");
    JSONObject reportObject = jsonObject.optJSONObject("report");
    // Both sub-objects are checked before either is read, because the builder needs a field from
    // each.
    if (locationObject == null || reportObject == null) {
      return null;
    }

    JSONArray geoJSONCoordinate = locationObject.optJSONArray("coordinates");
    // The null fallback lets a missing type be detected. An empty-string type would pass the
    // check.
    String type = reportObject.optString("type", null);
    if (geoJSONCoordinate == null || type == null) {
      return null;
    }

    LocalStormReport.Builder builder = LocalStormReport.builder(
            new LatLng(geoJSONCoordinate.optDouble(1), geoJSONCoordinate.optDouble(0)), type);
    builder.source(reportObject.optString("source", null));
    // Magnitude stays a string here because reports can carry non-numeric magnitudes, and it is
    // not wrapped in DataValue.
    builder.magnitude(reportObject.optString("magnitude", null));
    builder.nwsOffice(reportObject.optString("nws_office", null));
    builder.text(reportObject.optString("text", null));

    builder.county(locationObject.optString("county", null));
    builder.city(locationObject.optString("city", null));
    builder.state(locationObject.optString("state", null));

    try {
      // A missing issue time becomes an empty string. If the helper throws a ParseException, it is
      // ignored and the report is built without a time.
      String dateString = jsonObject.optString("issuetime");
      builder.issueTime(getBaronDateParse(dateString));
    } catch (ParseException ignored) {
    }

    return builder.build();
  }

  @Nullable
  @Override
  public LocalStormReport parse(@NonNull JSONObject jsonObject) {
    return parseDataItem(jsonObject);
  }

}
