/*
 * Parses aircraft reconnaissance JSON into HurricaneHunter models, each an aircraft id with an
 * ordered list of HurricaneHunterPoint fixes. parseDataItem checks for the id and a "points"
 * array, runs parsePoint on each object in it, and fills mission metadata once at least one point
 * has survived. The array form wraps the base Parser's APIList in a HurricaneHunterArray, and the
 * single-object form delegates to parseDataItem.
 */
package com.bradanor.velocityweather.Core.Parsers.Tropical;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Tropical.HurricaneHunter;
import com.bradanor.velocityweather.Core.Models.Tropical.HurricaneHunterArray;
import com.bradanor.velocityweather.Core.Models.Tropical.HurricaneHunterPoint;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public class HurricaneHunterParser extends Parser {
    // Builds one point from its coordinates and time, then fills optional fields; a missing
    // "coordinates" array throws JSONException and a date that fails to parse throws
    // ParseException, both left to the caller.
    @NonNull
    public final HurricaneHunterPoint parsePoint(HurricaneHunterPoint.Type type, JSONObject jsonPoint) throws ParseException, JSONException {
        Preconditions.checkNotNull(jsonPoint, "jsonPoint cannot be null");

        JSONArray coordinates = jsonPoint.getJSONArray("coordinates");

        String time = jsonPoint.optString("time");

        // Coordinates are longitude then latitude; optDouble gives NaN for an absent or
        // non-numeric entry instead of throwing.
        LatLng latLng = new LatLng(coordinates.optDouble(1), coordinates.optDouble(0));
        Date date = getBaronDateParse(time);

        HurricaneHunterPoint point = new HurricaneHunterPoint(type, latLng, date);
        // These two use optString without a fallback, so they become empty strings when absent,
        // whereas the wind report and turbulence fields below become null.
        point.weatherType = jsonPoint.optString("weather_type");
        point.comments = jsonPoint.optString("comments");

        JSONObject altitude = jsonPoint.optJSONObject("altitude");
        if (altitude != null) {
            point.altitude = DataValue.build(altitude.optDouble("value"),
                    altitude.optString("units", null));
        }

        // Wind speed and direction are set independently, so either may be present without the
        // other.
        JSONObject wind = jsonPoint.optJSONObject("wind");
        if (wind != null) {
            JSONObject speed = wind.optJSONObject("speed");
            if (speed != null) {
                point.windSpeed = DataValue.build(speed.optDouble("value"),
                        speed.optString("units", null));
            }

            JSONObject direction = wind.optJSONObject("direction");
            if (direction != null) {
                point.windDirection = DataValue.build(direction.optDouble("value"),
                        direction.optString("units", null));
            }

            point.windReport = wind.optString("report", null);
        }

        JSONObject temperature = jsonPoint.optJSONObject("temperature");
        if (temperature != null) {
            point.temperature = DataValue.build(temperature.optDouble("value"),
                    temperature.optString("units", null));
        }

        JSONObject turbulence = jsonPoint.optJSONObject("turbulence");
        if (turbulence != null) {
            point.turbulenceFrequency = turbulence.optString("frequency", null);
            point.turbulenceLocation = turbulence.optString("location", null);
            point.turbulenceType = turbulence.optString("type", null);
        }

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
    public HurricaneHunterArray parse(@NonNull JSONArray jsonArray) {
        APIList hurricaneHunterAPIList = super.parse(jsonArray);

        return new HurricaneHunterArray(hurricaneHunterAPIList);
    }

    /**
     * Parses a single data item into the data item type.
     *
     * @param item The JSONObject to parse
     * @return an object of the data item type
     */
    @Override
    @Nullable
    public HurricaneHunter parseDataItem(@NonNull JSONObject item) {
        // An item without an aircraft id or a "points" array yields null before any point is
        // parsed.
        String aircraftID = item.optString("aircraft_id", null);
        if (aircraftID == null) {
            return null;
        }
        JSONArray jsonArray = item.optJSONArray("points");
        if (jsonArray == null) {
            return null;
        }

        Preconditions.checkNotNull(jsonArray, "jsonPoint cannot be null");
        ArrayList<HurricaneHunterPoint> points = new ArrayList<>();
        HurricaneHunterPoint point;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonPoint = jsonArray.optJSONObject(i);
            if (jsonPoint == null) {
                continue;
            }
            try {
                // The type keys off the array index, not the count of points kept: only element 0
                // becomes AIRPLANE, so if that element is not an object or fails to parse, no
                // point in the list is AIRPLANE.
                point = parsePoint(i == 0 ? HurricaneHunterPoint.Type.AIRPLANE : HurricaneHunterPoint.Type.BASE, jsonPoint);
                points.add(point);
            } catch (JSONException | ParseException e) {
                e.printStackTrace();
            }

        }

        // If every point was skipped, there is no track to return.
        if (points.isEmpty()) {
            return null;
        }

        HurricaneHunter hurricaneHunter = new HurricaneHunter(aircraftID, points);

        hurricaneHunter.basin = item.optString("basin", null);
        hurricaneHunter.missionName = item.optString("mission_name", null);
        hurricaneHunter.missionNumber = item.optString("mission_number", null);
        hurricaneHunter.source = item.optString("source", null);

        String issueTime = item.optString("issuetime", null);
        // An issue time that fails to parse is logged and left unset rather than dropping the
        // whole mission.
        try {
            hurricaneHunter.issueTime = getBaronDateParse(issueTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return hurricaneHunter;
    }

    // Lets a single object go through the same checks as an array element.
    @Override
    @Nullable
    public HurricaneHunter parse(@NonNull JSONObject jsonData) {
        return parseDataItem(jsonData);
    }
}
