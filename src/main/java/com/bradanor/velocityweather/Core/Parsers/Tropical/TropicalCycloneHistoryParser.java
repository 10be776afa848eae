package com.bradanor.velocityweather.Core.Parsers.Tropical;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCyclonePoint;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalHistory;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalHistoryArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses tropical cyclone track histories. An item has the same layout as a cone forecast item:
 * {name, source, type, issuetime, points: [{coordinates: [lon, lat], time, wind: {classification:
 * {value, text}, max_sustained, gust, units}}]}; name and at least one valid point are required.
 */
@SuppressWarnings("WeakerAccess")
public class TropicalCycloneHistoryParser extends Parser {

    /**
     * Builds one past position (type 0); coordinates, time and the wind classification are
     * required, so a point without them throws and is dropped by the caller.
     */
    public final TropicalCyclonePoint parseHistoryPoint(JSONObject jsonPoint) throws ParseException, JSONException {
        Preconditions.checkNotNull(jsonPoint, "jsonPoint cannot be null");
        JSONArray coordinates = jsonPoint.getJSONArray("coordinates");
        JSONObject jsonWind = jsonPoint.getJSONObject("wind");
        JSONObject jsonClassification = jsonWind.getJSONObject("classification");

        // Coordinates are [longitude, latitude].
        LatLng latLng = new LatLng(coordinates.getDouble(1), coordinates.getDouble(0));
        Date date = getBaronDateParse(jsonPoint.getString("time"));

        TropicalCyclonePoint point = new TropicalCyclonePoint(latLng, 0, date,
                jsonClassification.getString("text"), jsonClassification.getString("value"));

        // Sustained wind and gust share the "units" of the wind object, as in the cone points.
        point.windMaxSustained = DataValue.build(jsonWind.optDouble("max_sustained"),
                jsonWind.optString("units", null));
        point.windGust = DataValue.build(jsonWind.optDouble("gust"),
                jsonWind.optString("units", null));

        return point;
    }

    @Override
    @NonNull
    public TropicalHistoryArray parse(@NonNull JSONArray jsonArray) {
        Preconditions.checkNotNull(jsonArray, "jsonArray cannot be null");
        APIList apiList = super.parse(jsonArray);

        return new TropicalHistoryArray(apiList);
    }

    @Override
    @Nullable
    public TropicalHistory parse(@NonNull JSONObject jsonData) {
        Preconditions.checkNotNull(jsonData, "jsonData cannot be null");
        return parseDataItem(jsonData);
    }

    @Override
    @Nullable
    public TropicalHistory parseDataItem(@NonNull JSONObject item) {
        Preconditions.checkNotNull(item, "item cannot be null");

        String name = item.optString("name", null);
        JSONArray jsonPoints = item.optJSONArray("points");
        if (name == null || jsonPoints == null) {
            return null;
        }

        ArrayList<TropicalCyclonePoint> points = new ArrayList<>();
        for (int i = 0; i < jsonPoints.length(); i++) {
            JSONObject jsonPoint = jsonPoints.optJSONObject(i);
            if (jsonPoint != null) {
                try {
                    points.add(parseHistoryPoint(jsonPoint));
                } catch (ParseException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (points.isEmpty()) {
            return null;
        }

        TropicalHistory history = new TropicalHistory(name, points);
        history.source = item.optString("source", null);
        history.type = item.optString("type", null);

        // An unparseable or missing issue time leaves issueTime null and keeps the history.
        try {
            history.issueTime = getBaronDateParse(item.optString("issuetime"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return history;
    }
}
