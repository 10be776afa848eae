package com.bradanor.velocityweather.Core.Parsers.PointQuery;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.PointQuery.NumericPointQuery;
import com.bradanor.velocityweather.Core.Models.PointQuery.PointQuery;
import com.bradanor.velocityweather.Core.Models.PointQuery.TextPointQuery;
import com.bradanor.velocityweather.Core.Models.PointQuery.VectorPointQuery;
import com.bradanor.velocityweather.Core.Parsers.Parser;

import org.json.JSONObject;

/**
 * Turns one point-query item into a numeric, text or vector result, or null when no known key set
 * is present.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class PointQueryParser extends Parser {
    @NonNull
    public final String queryName;
    /**
     * Sets the name of the group being queried, as found in the response
     * data.
     *
     * @param queryName The name of the group being queried
     */
    public PointQueryParser(@NonNull String queryName) {
        this.queryName = queryName;
    }

    @Override
    @Nullable
    public PointQuery parseDataItem(@NonNull JSONObject item) {
        // Determine if we need a numeric or text point query
        if (item.has("value") && item.has("units")
                && item.has("prefix")) {
            // Checks run most specific first: an item with value, units and prefix must not fall
            // into the plain numeric branch below.
            DataValue dataValue = DataValue.build(item.optDouble("value"),
                    item.optString("units"));
            return new NumericPointQuery(queryName, dataValue, item.optString("prefix"));
        } else if (item.has("value") && item.has("units")) {
            DataValue dataValue = DataValue.build(item.optDouble("value"),
                    item.optString("units"));
            return new NumericPointQuery(queryName, dataValue);
        } else if (item.has("value")) {
            return new TextPointQuery(queryName,
                    String.valueOf(Math.round(item.optDouble("value"))));
        } else if (item.has("text")) {
            return new TextPointQuery(queryName, item.optString("text"));
        }

        // Check if we need a from cardinal direction type of vector PointQuery
        if (item.has("from_cardinal_direction") && item.has("from_direction")
                && item.has("magnitude") && item.has("magnitude_units")) {
            String direction = item.optString("from_cardinal_direction");
            int degree = item.optInt("from_direction");
            DataValue magnitude = DataValue.build(item.optDouble("magnitude"),
                    item.optString("magnitude_units"));
            return new VectorPointQuery(queryName, direction, degree, magnitude);
        }

        // Check if we need a to cardinal direction type of vector PointQuery
        if (item.has("to_cardinal_direction") && item.has("to_direction")
                && item.has("magnitude") && item.has("magnitude_units")) {
            String direction = item.optString("to_cardinal_direction");
            int degree = item.optInt("to_direction");
            DataValue magnitude = DataValue.build(item.optDouble("magnitude"),
                    item.optString("magnitude_units"));
            return new VectorPointQuery(queryName, direction, degree, magnitude);
        }

        // If we don't fit in the above conditions, we have 2 choices, 1 based on the magnitude, and 1 based on the direction
        if (item.has("magnitude") && item.has("magnitude_units")) {
            DataValue magnitude = DataValue.build(item.optDouble("magnitude"),
                    item.optString("magnitude_units"));
            return new VectorPointQuery(queryName, magnitude);
        }

        if (item.has("to_cardinal_direction") && item.has("to_direction")) {
            String direction = item.optString("to_cardinal_direction");
            int degree = item.optInt("to_direction");
            return new VectorPointQuery(queryName, direction, degree);
        }

        if (item.has("from_cardinal_direction") && item.has("from_direction")) {
            String direction = item.optString("from_cardinal_direction");
            int degree = item.optInt("from_direction");
            return new VectorPointQuery(queryName, direction, degree);
        }

        // We cannot determine the query type
        return null;
    }
}
