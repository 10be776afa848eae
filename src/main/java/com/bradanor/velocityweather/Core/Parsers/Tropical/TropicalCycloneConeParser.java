/*
 * Parses tropical cyclone forecast JSON into TropicalConeForecast models. parseDataItem turns each
 * object in "points" into a TropicalCyclonePoint through parseConePoint, keeps the forecast only
 * if at least one point survives, and then adds optional movement, pressure and cone polygon data.
 * parseConePoint needs the point's position in the array to set its type. The array form wraps the
 * base Parser's APIList in a TropicalConeForecastArray, and the single-object form delegates to
 * parseDataItem.
 */
package com.bradanor.velocityweather.Core.Parsers.Tropical;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalConeForecast;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalConeForecastArray;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCyclonePoint;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class TropicalCycloneConeParser extends Parser {

    /**
     * Required keys are coordinates, wind, wind.classification with its value and text, and time;
     * any missing one throws JSONException, and a time that fails to parse throws ParseException,
     * both left to the caller.
     */
    public final TropicalCyclonePoint parseConePoint(JSONObject jsonPoint, int index) throws ParseException, JSONException {
        Preconditions.checkNotNull(jsonPoint, "jsonPoint cannot be null");
        JSONArray coordinates = jsonPoint.getJSONArray("coordinates");

        JSONObject jsonWind = jsonPoint.getJSONObject("wind");
        JSONObject jsonClassification = jsonWind.getJSONObject("classification");
        String timeString = jsonPoint.getString("time");

        // Coordinates are longitude then latitude, so [-75.0, 25.3] gives LatLng(25.3, -75.0).
        LatLng latLng = new LatLng(coordinates.getDouble(1), coordinates.getDouble(0));
        // The first point gets type 1, every later point type 2
        int type = index == 0 ? 1 : 2;
        Date date = getBaronDateParse(timeString);
        // The classification's "value" becomes the type string and its "text" the phase passed to
        // the point.
        String typeString = jsonClassification.getString("value");
        String phase = jsonClassification.getString("text");

        TropicalCyclonePoint point = new TropicalCyclonePoint(latLng, type, date, phase, typeString);

        // Cone radius is optional; when present, endPoints is always set, to an empty list if
        // "endpoints" is missing, and entries that are not arrays are skipped.
        JSONObject coneRadius = jsonPoint.optJSONObject("cone_radius");
        if (coneRadius != null) {
            point.coneRadius = DataValue.build(coneRadius.optDouble("value"),
                    coneRadius.optString("units", null));

            ArrayList<LatLng> endPoints = new ArrayList<>();
            JSONArray endPointsArray = coneRadius.optJSONArray("endpoints");
            if (endPointsArray != null) {
                JSONArray endPointCoords;
                for (int i = 0; i < endPointsArray.length(); i++) {
                    endPointCoords = endPointsArray.optJSONArray(i);
                    if (endPointCoords != null) {
                        endPoints.add(new LatLng(endPointCoords.optDouble(1), endPointCoords.optDouble(0)));
                    }
                }
            }
            point.endPoints = endPoints;
        }

        // Sustained wind and gust share the single "units" of the wind object; a missing number
        // gives NaN.
        point.windMaxSustained = DataValue.build(jsonWind.optDouble("max_sustained"),
                jsonWind.optString("units", null));

        point.windGust = DataValue.build(jsonWind.optDouble("gust"),
                jsonWind.optString("units", null));

        return point;
    }

    /**
     * Parses a collection of data items into the data group type.
     *
     * @param jsonArray The JSONArray to parse
     * @return an object of the data set type
     */
    @Override
    @NonNull
    public TropicalConeForecastArray parse(@NonNull JSONArray jsonArray) {
        Preconditions.checkNotNull(jsonArray, "jsonArray cannot be null");
        APIList apiList = super.parse(jsonArray);

        return new TropicalConeForecastArray(apiList);
    }

    /**
     * Parses a single data item into the data item type.
     *
     * @param jsonData The JSONObject to parse
     * @return an object of the data item type
     */
    @Override
    @Nullable
    public TropicalConeForecast parse(@NonNull JSONObject jsonData) {
        Preconditions.checkNotNull(jsonData, "jsonData cannot be null");
        return parseDataItem(jsonData);
    }

    /**
     * Parses a single data item into the data item type.
     *
     * @param item The JSONObject to parse
     * @return an object of the data item type
     */
    @Override
    @Nullable
    public TropicalConeForecast parseDataItem(@NonNull JSONObject item) {
        Preconditions.checkNotNull(item, "item cannot be null");

        String name = item.optString("name");
        if (name == null) {
            return null;
        }
        // Without a "points" array there is nothing to build.
        JSONArray jsonPoints = item.optJSONArray("points");
        if (jsonPoints == null) {
            return null;
        }
        Preconditions.checkNotNull(jsonPoints, "jsonPoints cannot be null");
        ArrayList<TropicalCyclonePoint> points = new ArrayList<>();
        JSONObject jsonPoint;
        // The index passed is the array position, not the count of points kept, so if element 0 is
        // not an object or fails to parse, none of the kept points has type 1; failed points are
        // logged and skipped.
        for (int i = 0; i < jsonPoints.length(); i++) {
            jsonPoint = jsonPoints.optJSONObject(i);
            if (jsonPoint != null) {
                try {
                    points.add(parseConePoint(jsonPoint, i));
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A forecast is only built when at least one point parsed.
        if (points.isEmpty()) {
            return null;
        }

        TropicalConeForecast coneForecast = new TropicalConeForecast(name, points);

        coneForecast.source = item.optString("source", null);
        coneForecast.type = item.optString("type", null);

        // optString gives an empty string for a missing "issuetime"; a failed parse is logged and
        // leaves the issue time unset.
        try {
            coneForecast.issueTime = getBaronDateParse(item.optString("issuetime"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Direction and speed are read independently, so movement may carry either one alone.
        JSONObject movement = item.optJSONObject("movement");
        if (movement != null) {
            JSONObject direction = movement.optJSONObject("direction");
            if (direction != null) {
                coneForecast.direction = DataValue.build(
                        direction.optDouble("value"),
                        direction.optString("units", null)
                );
            }

            JSONObject speed = movement.optJSONObject("speed");
            if (speed != null) {
                coneForecast.speed = DataValue.build(
                        speed.optDouble("value"),
                        speed.optString("units", null)
                );
            }
        }

        // Pressure is optional and stays unset when the object is absent.
        JSONObject pressure = item.optJSONObject("pressure");
        if (pressure != null) {
            coneForecast.pressure = DataValue.build(
                    pressure.optDouble("value"),
                    pressure.optString("units", null)
            );
        }

        // polygonPoints stays unset when "cone_polygon" is absent but becomes a list, possibly
        // empty, when present; each entry must be a [longitude, latitude] array, and entries
        // failing that are logged and skipped.
        JSONArray polygonPoints = item.optJSONArray("cone_polygon");
        if (polygonPoints != null) {
            ArrayList<LatLng> latLngs = new ArrayList<>();
            JSONArray jsonLatLng;
            for (int i = 0; i < polygonPoints.length(); i++) {
                try {
                    jsonLatLng = polygonPoints.getJSONArray(i);
                    latLngs.add(new LatLng(jsonLatLng.getDouble(1), jsonLatLng.getDouble(0)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            coneForecast.polygonPoints = latLngs;
        }

        return coneForecast;
    }
}
