/*
 * Parses shear markers, each a position with tilt, a bti value, a source, and optional shear and
 * width measurements. The array overload runs the base Parser loop and wraps its list in a
 * ShearMarkerArray, while the object overload goes straight to parseDataItem. Only the
 * "coordinates" array is required; without it the item is null and the loop skips it.
 */
package com.bradanor.velocityweather.Core.Parsers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.ShearMarker;
import com.bradanor.velocityweather.Core.Models.ShearMarkerArray;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShearMarkerParser extends Parser{
    @NonNull
    @Override
    public ShearMarkerArray parse(@NonNull JSONArray jsonArray) {
        APIList list = super.parse(jsonArray);
        return new ShearMarkerArray(list);
    }

    @Nullable
    @Override
    public ShearMarker parseDataItem(@NonNull JSONObject object) {
        JSONArray coords = object.optJSONArray("coordinates");
        if (coords == null) return null;
        // Coordinates arrive longitude first, so [-97.5, 35.2] becomes LatLng(35.2, -97.5); a
        // missing entry gives NaN.
        ShearMarker.Builder builder = ShearMarker.builder(new LatLng(coords.optDouble(1), coords.optDouble(0)));
        // Absent fields fall back to defaults rather than failing: tilt becomes 0, bti becomes NaN
        // and source becomes null.
        builder.tilt(object.optInt("tilt"));
        builder.bti(object.optDouble("bti"));
        builder.source(object.optString("source", null));
        JSONObject shear = object.optJSONObject("shear");
        if (shear != null) {
            // Units here use optString without a default, so a missing unit reaches
            // DataValue.build as an empty string, unlike the null used for source.
            builder.shear(DataValue.build(shear.optDouble("value"), shear.optString("units")));
        }
        JSONObject width = object.optJSONObject("width");
        if (width != null) {
            builder.width(DataValue.build(width.optDouble("value"), width.optString("units")));
        }
        return builder.build();
    }

    @Nullable
    @Override
    public ShearMarker parse(@NonNull JSONObject jsonObject) {
        return parseDataItem(jsonObject);
    }
}
