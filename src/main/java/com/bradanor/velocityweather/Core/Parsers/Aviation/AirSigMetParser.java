/*
 * Converts one aviation advisory object into an AirSigMet through its builder. Only the top-level
 * type is required; an unknown or missing type yields null. Every other section (region, icao,
 * altitude, hazard, movement, geometry) is optional, skipped when absent and read with opt
 * methods, so absent values become null, an empty string or NaN instead of exceptions. Text codes
 * for the advisory type, hazard type, severity and geometry are mapped to integer codes for the
 * builder. Coordinate pairs arrive longitude first and are swapped into LatLng.
 */
package com.bradanor.velocityweather.Core.Parsers.Aviation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.Aviation.AirSigMet;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class AirSigMetParser extends Parser {
    @Nullable
    @Override
    public AirSigMet parseDataItem(@NonNull JSONObject object) {
        int type;
        // A missing "type" gives an empty string, which falls to the default and drops the item.
        String typeString = object.optString("type");
        switch (typeString) {
            case "SIGMET":
                type = 1;
                break;

            case "AIRMET":
                type = 0;
                break;

            case "OUTLOOK":
                type = 2;
                break;

            default:
                return null;
        }

        // The builder needs only the type up front; every later setter is optional and is called
        // only when its section exists.
        AirSigMet.Builder builder = AirSigMet.builder(type);

        // The null defaults keep absent text fields null rather than empty strings.
        builder.rawText(object.optString("raw_text", null));
        builder.validBegin(object.optString("valid_begin", null));
        builder.validEnd(object.optString("valid_end", null));

        JSONObject region = object.optJSONObject("region");
        if (region != null) {
            builder.regionId(region.optString("id", null));
            builder.regionName(region.optString("name", null));
        }

        JSONObject icao = object.optJSONObject("icao");
        if (icao != null) {
            builder.icaoId(icao.optString("id", null));
        }

        JSONObject altitude = object.optJSONObject("altitude");
        if (altitude != null) {
            JSONObject min = altitude.optJSONObject("min");
            if (min != null) {
                // optDouble returns NaN for a missing or non-numeric value, and that NaN is passed
                // to DataValue.build together with a possibly null unit.
                builder.altitudeMin(DataValue.build(min.optDouble("value"), min.optString("units", null)));
            }
            JSONObject max = altitude.optJSONObject("max");
            if (max != null) {
                builder.altitudeMax(DataValue.build(max.optDouble("value"), max.optString("units", null)));
            }
        }

        JSONObject hazard = object.optJSONObject("hazard");
        if (hazard != null) {
            builder.hazardQualifier(hazard.optString("qualifier", null));

            String hazardTypeString = hazard.optString("type");
            int hazardType;
            // Maps hazard codes to integer codes. "VA" and "ASH" share code 5, and a missing or
            // unlisted code becomes -1, so callers must allow for a negative hazard type.
            switch (hazardTypeString) {
                case "CONVECTIVE":
                    hazardType = 4;
                    break;

                case "DS":
                    hazardType = 6;
                    break;

                case "RDOACT CLD":
                    hazardType = 8;
                    break;

                case "SS":
                    hazardType = 9;
                    break;

                case "TC":
                    hazardType = 10;
                    break;

                case "TS":
                    hazardType = 11;
                    break;

                case "UNKNOWN":
                    hazardType = 13;
                    break;

                case "VA":
                case "ASH":
                    hazardType = 5;
                    break;

                case "ICE":
                    hazardType = 3;
                    break;

                case "IFR":
                    hazardType = 1;
                    break;

                case "MTN OBSCN":
                    hazardType = 0;
                    break;

                case "MTW":
                    hazardType = 7;
                    break;

                case "TSGR":
                    hazardType = 12;
                    break;

                case "TURB":
                    hazardType = 2;
                    break;

                default:
                    hazardType = -1;
                    break;
            }
            builder.hazardType(hazardType);

            String hazardSeverityString = hazard.optString("severity");
            int hazardSeverity;
            // Severity codes rise from NONE at 0 to SEV at 4; a missing or unlisted severity
            // becomes -1.
            switch (hazardSeverityString) {
                case "NONE":
                    hazardSeverity = 0;
                    break;

                case "LT-MOD":
                    hazardSeverity = 1;
                    break;

                case "MOD":
                    hazardSeverity = 2;
                    break;

                case "MOD-SEV":
                    hazardSeverity = 3;
                    break;

                case "SEV":
                    hazardSeverity = 4;
                    break;

                default:
                    hazardSeverity = -1;
                    break;
            }
            builder.hazardSeverity(hazardSeverity);
        }

        JSONObject movement = object.optJSONObject("movement");
        if (movement != null) {
            JSONObject direction = movement.optJSONObject("direction");
            if (direction != null) {
                builder.movementDirection(DataValue.build(direction.optDouble("value"), direction.optString("units", null)));
            }
            JSONObject speed = movement.optJSONObject("speed");
            if (speed != null) {
                builder.movementSpeed(DataValue.build(speed.optDouble("value"), speed.optString("units", null)));
            }
        }

        JSONObject geometry = object.optJSONObject("geometry");
        if (geometry != null) {
            String geometryTypeString = geometry.optString("type");
            int geometryType;
            // A missing "type" gives an empty string here and so, like any unlisted name, takes
            // the default.
            switch (geometryTypeString) {
                case "LineString":
                    geometryType = 1;
                    break;

                case "Polygon":
                    geometryType = 2;
                    break;

                case "Point":
                    geometryType = 0;
                    break;

                default:
                    // Unrecognized geometry types are treated as polygons
                    geometryType = 2;
                    break;
            }
            builder.geometryType(geometryType);

            // Each element is read as a pair of numbers; elements that are not arrays are skipped
            // rather than failing the item.
            JSONArray array = geometry.optJSONArray("coordinates");
            if (array != null) {
                ArrayList<LatLng> coordinates = new ArrayList<>();
                for (int x = 0; x < array.length(); x++) {
                    JSONArray coordinate = array.optJSONArray(x);
                    if (coordinate != null) {
                        // Index 1 is latitude and index 0 is longitude, so [-97.5, 35.2] becomes
                        // LatLng(35.2, -97.5); a short pair gives NaN for the missing part.
                        coordinates.add(new LatLng(coordinate.optDouble(1), coordinate.optDouble(0)));
                    }
                }
                // The list is set whenever the array exists, even if every element was skipped and
                // it is empty.
                builder.coordinates(coordinates);
            }
        }

        return builder.build();
    }
}
