/*
 * Turns storm-vector JSON into StormVector models. parseDataItem reads the required location, id
 * and movement fields into a StormVector.Builder, adds each optional measurement block it finds,
 * and builds the result, returning null if any required field is missing. parseStormType derives
 * the label passed to the builder, either from a "type" string or from boolean flags. The array
 * form hands the JSONArray to the base Parser's parse and wraps the APIList it returns in a
 * StormVectorArray, while the single-object form just delegates to parseDataItem.
 */
package com.bradanor.velocityweather.Core.Parsers.SelnoBex;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVector;
import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVectorArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class StormVectorParser extends Parser {

    /**
     * Determine the type of storm based on the key/value pairs present in the JSONObject passed in.
     */
    public static String parseStormType(JSONObject jsonStormVector) {
        // Stays null until a known type or flag matches, so anything unrecognised falls through to
        // the "Storm" default below.
        String stormType = null;

        // An explicit "type" string wins over the flags: when it is present but not one of the
        // five cases, the flags are never consulted and the result is "Storm".
        String type = jsonStormVector.optString("type", null);
        if (type != null) {
            switch (type) {
                case "High Winds":
                    stormType = "High winds";
                    break;
                case "Tornado - Low Probability":
                    stormType = "Tornado Low";
                    break;
                case "Tornado - High Probability":
                    stormType = "Tornado High";
                    break;
                case "Hail":
                    stormType = "Hail";
                    break;
                case "Extreme Hail":
                    stormType = "Extreme Hail";
                    break;
            }
        } else {
            JSONObject flagsObject = jsonStormVector.optJSONObject("flags");
            if (flagsObject != null) {
                // optBoolean yields false for a missing key, so an absent flag counts as not set.
                boolean hail = flagsObject.optBoolean("hail");
                boolean meso = flagsObject.optBoolean("meso");
                boolean severeHail = flagsObject.optBoolean("severe_hail");
                boolean tvs = flagsObject.optBoolean("tvs");

                // Flags are ranked tvs, then meso, then severe_hail, then hail; for example
                // {"hail": true, "tvs": true} gives "TVS".
                if (tvs) {
                    stormType = "TVS";
                } else if (meso) {
                    stormType = "MESO";
                } else if (severeHail) {
                    stormType = "Severe Hail";
                } else if (hail) {
                    stormType = "NWS Hail";
                }
            }
        }

        if (stormType == null) {
            stormType = "Storm";
        }

        return stormType;
    }

    /**
     * Parses a collection of data items into the data group type.
     *
     * @param jsonArray The JSONArray to parse
     * @return an object of the data set type
     */
    @Override
    @NonNull
    public StormVectorArray parse(@NonNull JSONArray jsonArray) {
        APIList selnoBex = super.parse(jsonArray);

        return new StormVectorArray(selnoBex);
    }

    /**
     * Parses a single data item into the data item type.
     *
     * @param item The JSONObject to parse
     * @return an object of the data item type
     */
    @Override
    @Nullable
    public StormVector parseDataItem(@NonNull JSONObject item) {
        // This is the outside storm vectors object
        try {
            /*
             * We must first make sure that the server returned a valid storm
             * vector with coordinates
             */
            JSONArray coordinates = item.getJSONArray("coordinates");

            // Coordinates are in longitude, latitude order, so [-97.5, 35.2] becomes LatLng(35.2,
            // -97.5); a missing array, fewer than two numbers or a missing "id" throws
            // JSONException and the whole item is returned as null.
            StormVector.Builder builder = StormVector.builder(
                    new LatLng(coordinates.getDouble(1), /* Latitude */
                            coordinates.getDouble(0) /* Longitude */),
                    item.getString("id"),
                    parseStormType(item));

            // A failed date parse is only logged, so the vector is still built without an issue
            // time.
            String issueTime = item.optString("issuetime", null);
            try {
                builder.issueTime(getBaronDateParse(issueTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Movement with heading and speed, each holding a value and units, is required; any
            // missing piece throws JSONException and drops the item.
            JSONObject movement = item.getJSONObject("movement");
            float headingVal = (float) movement.getJSONObject("heading").getDouble("value");
            String headingUnits = movement.getJSONObject("heading").getString("units");
            builder.heading(DataValue.build(headingVal, headingUnits));

            float speedVal = (float) movement.getJSONObject("speed").getDouble("value");
            String speedUnits = movement.getJSONObject("speed").getString("units");
            builder.speed(DataValue.build(speedVal, speedUnits));

            // The blocks from here on are optional: an absent object is skipped, while a present
            // one with no value or units gives NaN and null units in its DataValue.
            JSONObject height = item.optJSONObject("height");
            if (height != null) {
                double heightVal = height.optDouble("value");
                String heightUnits = height.optString("units", null);
                builder.height(DataValue.build(heightVal, heightUnits));
            }

            JSONObject top = item.optJSONObject("top");
            if (top != null) {
                double topVal = top.optDouble("value");
                String topUnits = top.optString("units", null);
                builder.top(DataValue.build(topVal, topUnits));
            }

            JSONObject vil = item.optJSONObject("vil");
            if (vil != null) {
                double vilVal = vil.optDouble("value");
                String vilUnits = vil.optString("units", null);
                builder.vil(DataValue.build(vilVal, vilUnits));
            }

            JSONObject maxDbz = item.optJSONObject("max_reflectivity");
            if (maxDbz != null) {
                double maxDbzVal = maxDbz.optDouble("value");
                String maxDbzUnits = maxDbz.optString("units", null);
                builder.maxReflectivity(DataValue.build(maxDbzVal, maxDbzUnits));
            }

            // The hail object can carry up to three sub-objects, each read independently, so any
            // of chance, severe chance and size may be set without the others.
            JSONObject hail = item.optJSONObject("hail");
            if (hail != null) {
                JSONObject haildData = hail.optJSONObject("chance");
                if (haildData != null) {
                    double hailVal = haildData.optDouble("value");
                    String hailUnits = haildData.optString("units", null);
                    builder.hail(DataValue.build(hailVal, hailUnits));
                }

                haildData = hail.optJSONObject("chance_of_severe");
                if (haildData != null) {
                    double hailVal = haildData.optDouble("value");
                    String hailUnits = haildData.optString("units", null);
                    builder.severeHail(DataValue.build(hailVal, hailUnits));
                }

                haildData = hail.optJSONObject("size");
                if (haildData != null) {
                    double hailVal = haildData.optDouble("value");
                    String hailUnits = haildData.optString("units", null);
                    builder.hailSize(DataValue.build(hailVal, hailUnits));
                }
            }

            JSONObject shear = item.optJSONObject("shear");
            if (shear != null) {
                double shearVal = shear.optDouble("value");
                String shearUnits = shear.optString("units", null);
                builder.shearRate(DataValue.build(shearVal, shearUnits));
            }

            // optDouble returns NaN when "bti" is missing, so that is what the builder receives.
            builder.bti(item.optDouble("bti"));

            return builder.build();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Gives a single object the same null-on-missing-fields result as an element of an array.
     */
    @Override
    @Nullable
    public StormVector parse(@NonNull JSONObject jsonData) {
        return parseDataItem(jsonData);
    }
}
