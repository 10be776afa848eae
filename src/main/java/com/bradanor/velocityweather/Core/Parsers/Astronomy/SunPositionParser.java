/*
 * Reads "sun" elevation, azimuth and daylight into a SunPosition. All three are required: any
 * missing key or value of the wrong type throws JSONException, which is logged, and null is
 * returned.
 */
package com.bradanor.velocityweather.Core.Parsers.Astronomy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.Astronomy.SunPosition;
import com.bradanor.velocityweather.Core.Parsers.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class SunPositionParser extends Parser{

    @Nullable
    @Override
    public SunPosition parse(@NonNull JSONObject jsonObject) {
        return parseDataItem(jsonObject);
    }

    @Nullable
    @Override
    public SunPosition parseDataItem(@NonNull JSONObject object) {
        // It starts as null so that the catch path falls through to return null.
        SunPosition sunPosition = null;

        try {
            JSONObject sun = object.getJSONObject("sun");
            JSONObject elevation = sun.getJSONObject("elevation");
            JSONObject azimuth = sun.getJSONObject("azimuth");

            boolean daylight = sun.getBoolean("daylight");

            DataValue sunElevation = DataValue.build(elevation.getDouble("value"), elevation.getString("units"));
            DataValue sunAzimuth = DataValue.build(azimuth.getDouble("value"), azimuth.getString("units"));

            // Either DataValue failing to build drops the whole position rather than keeping one
            // angle.
            if (sunElevation == null || sunAzimuth == null) return null;

            sunPosition = new SunPosition(sunElevation, sunAzimuth, daylight);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sunPosition;
    }

}
