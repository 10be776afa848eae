package com.bradanor.velocityweather.Core.Parsers.Tropical;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlot;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotArray;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotModel;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotPoint;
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
public class SpaghettiPlotParser extends Parser {

    /**
     * Returns only the points with coordinates and a parsable time; bad or non-object entries are
     * dropped, so the list may be empty.
     */
    @NonNull
    public final ArrayList<SpaghettiPlotPoint> parsePoints(JSONArray jsonPoints) {
        Preconditions.checkNotNull(jsonPoints, "jsonPoints cannot be null");
        ArrayList<SpaghettiPlotPoint> points = new ArrayList<>();

        for (int i = 0; i < jsonPoints.length(); i++) {
            JSONObject jsonPoint = jsonPoints.optJSONObject(i);
            if (jsonPoint != null) {
                Preconditions.checkNotNull(jsonPoint, "jsonPoint cannot be null");
                SpaghettiPlotPoint point = null;
                try {
                    JSONArray coordinates = jsonPoint.getJSONArray("coordinates");

                    // Coordinates are [longitude, latitude].
                    LatLng latLng = new LatLng(coordinates.getDouble(1), coordinates.getDouble(0));
                    Date date = getBaronDateParse(jsonPoint.getString("time"));
                    point = new SpaghettiPlotPoint(latLng, date);
                } catch (JSONException | ParseException e) {
                    // silently fail and point will be null
                }

                if (point != null) {
                    points.add(point);
                }
            }
        }

        return points;
    }

    /**
     * Parses a collection of data items into the data group type.
     *
     * @param jsonArray The JSONArray to parse
     * @return an object of the data set type
     */
    @Override
    @NonNull
    public SpaghettiPlotArray parse(@NonNull JSONArray jsonArray) {
        Preconditions.checkNotNull(jsonArray, "jsonArray cannot be null");
        APIList spaghettiPlotAPIList = super.parse(jsonArray);

        return new SpaghettiPlotArray(spaghettiPlotAPIList);
    }

    /**
     * Parses a single data item into the data item type.
     *
     * @param jsonData The JSONObject to parse
     * @return an object of the data item type
     */
    @Override
    @Nullable
    public SpaghettiPlot parse(@NonNull JSONObject jsonData) {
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
    public SpaghettiPlot parseDataItem(@NonNull JSONObject item) {
        Preconditions.checkNotNull(item, "item cannot be null");
        SpaghettiPlot spaghettiPlot = null;

        JSONArray jsonModels = item.optJSONArray("models");
        if (jsonModels != null) {
            ArrayList<SpaghettiPlotModel> models = new ArrayList<>();
            for (int i = 0; i < jsonModels.length(); i++) {
                JSONObject jsonModel = jsonModels.optJSONObject(i);
                if (jsonModel != null) {
                    Preconditions.checkNotNull(jsonModel, "jsonPoint cannot be null");
                    SpaghettiPlotModel spaghettiPlotModel = null;
                    try {
                        String name = jsonModel.getString("name");
                        // Color.parseColor throws IllegalArgumentException for an unknown color
                        // string; that drops this model only.
                        int color = Color.parseColor(jsonModel.getString("color"));
                        ArrayList<SpaghettiPlotPoint> points = parsePoints(jsonModel.getJSONArray("points"));
                        // Models without any valid points are dropped rather than kept empty.
                        if (points.size() >= 1) {
                            spaghettiPlotModel = new SpaghettiPlotModel(name, color, points);
                        }
                    } catch (JSONException | IllegalArgumentException e) {
                        // Silently fail and model will be null
                    }

                    if (spaghettiPlotModel != null) {
                        models.add(spaghettiPlotModel);
                    }
                }
            }

            if (models.size() >= 1) {
                spaghettiPlot = new SpaghettiPlot(models);
            }
        }

        // Metadata is set only once a plot exists; optString makes an absent name or type an empty
        // string, not null.
        if (spaghettiPlot != null) {
            spaghettiPlot.name = item.optString("name");
            spaghettiPlot.type = item.optString("type");
            try {
                spaghettiPlot.issueTime = getBaronDateParse(item.optString("issuetime"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return spaghettiPlot;
    }
}
